/*
 * Plain mutable holder for one item's playback and ad details: a content URL, SDK type, object
 * type, look type, ad position, ad id, a field c and an int position. Nothing is validated, and
 * fields start as null or 0.
 */
package com.calnolor.peoplevideo.global;

public class TagObject {

    public  String getContUrl() {
        return contUrl;
    }

    public  void setContUrl(String contUrl) {
        this.contUrl = contUrl;
    }

    public  String getObjectType() {
        return objectType;
    }

    public  void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public  String getLookType() {
        return lookType;
    }

    public  void setLookType(String lookType) {
        this.lookType = lookType;
    }

    public  String getAdPos() {
        return adPos;
    }

    public  void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public  String getAdId() {
        return adId;
    }

    public  void setAdId(String adId) {
        this.adId = adId;
    }

    public  String getC() {
        return c;
    }

    public  void setC(String c) {
        this.c = c;
    }

    public  String getSdkType() {
        return sdkType;
    }

    public  void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public  int getPos() {
        return pos;
    }

    public  void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the accessors.
     */
    String contUrl; //节目ID
    String sdkType;//sdk类型
    String objectType;  //节目类型

    String c;

    String lookType;//收视类型

    String adPos;//广告位


    String adId;//广告ID

    /**
     * Defaults to 0 until setPos is called.
     */
    int  pos;//播放到节目上到几个广告



}
