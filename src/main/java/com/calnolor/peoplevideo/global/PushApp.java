/*
 * Keeps the push broker URL and topic in shared preferences and controls the MQTT push service
 * through MqttMsgPush. The setters store the values. startPush reads them back, adds the device id
 * from PeopleVideoApp as the client id, and configures and enables the service. stopPush turns the
 * service off only if it is on.
 */
package com.calnolor.peoplevideo.global;

import android.content.Context;

import com.elnoren.mqtt.MqttMsgPush;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

/**
 * 消息推送地址类
 */

public class PushApp {

    public static final String BROKER = "broker";
    public static final String TOPIC = "topic";
    /**
     * broker和topic是否存在
     * @return
     */
    public static boolean isAdressEffective() {
        // Both keys must hold non-empty values; a key that was never stored reads as the default
        // empty string.
        if (StringUtils.isEmpty(SharedPreferenceUtil.getInfoFromShared(BROKER, ""))) {
            return false;
        }
        if (StringUtils.isEmpty(SharedPreferenceUtil.getInfoFromShared(TOPIC, ""))) {
            return false;
        }
        return true;
    }


    public static String getBrokerUrl() {
        return SharedPreferenceUtil.getInfoFromShared(BROKER, "");
    }

    public static void setBrokerUrl(String broker) {
        SharedPreferenceUtil.setInfoToShared(BROKER, broker);
    }

    public static void setTopic(String topic) {
        SharedPreferenceUtil.setInfoToShared(TOPIC, topic);
    }

    public static String getTopic() {
        return SharedPreferenceUtil.getInfoFromShared(TOPIC, "");
    }

    /**
     * 开启消息推送
     * @param context
     */
    public static void startPush(Context context){

        MqttMsgPush mqttMsgPush = new MqttMsgPush(context);
        // A running service is turned off first, so it is enabled again below with the current
        // URL, client id and topic.
        if(mqttMsgPush.getServiceState()){
            mqttMsgPush.setServiceEnable(false);

        }

        mqttMsgPush.setBindUrl(getBrokerUrl());
        // Needs PeopleVideoApp.onCreate to have run; before that, getInstance returns null.
        mqttMsgPush.setUserDefinition("MqttClientId",PeopleVideoApp.getInstance().getUUID());
        mqttMsgPush.setUserDefinition("MqttTopic",getTopic());

        mqttMsgPush.setServiceEnable(true);

    }

    /**
     *关闭消息推送
     * @param context
     */
    public static void stopPush(Context context){
        MqttMsgPush mqttMsgPush = new MqttMsgPush(context);

        if(mqttMsgPush.getServiceState()){
            mqttMsgPush.setServiceEnable(false);

        }
    }


}
