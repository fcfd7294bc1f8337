/*
 * Carries one recommended item as eight independent strings (times, ids, name, type, image,
 * address and look type), each stored and returned exactly as given through its own getter and
 * setter pair, with no parsing or validation.
 */
package com.calnolor.peoplevideo.beans;

public class RecItemBean extends BaseBean
{
    /**
     * Time values stay plain strings in whatever form they were set, so nothing in this class
     * orders, compares or checks them as dates.
     */
    private String createTime;
    private String contId;
    private String contName;
    private String publishTime;
    private String objType;
    private String contImage;
    private String contUrl;
    private String lookType;

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getContId()
    {
        return contId;
    }

    public void setContId(String contId)
    {
        this.contId = contId;
    }

    public String getContName()
    {
        return contName;
    }

    public void setContName(String contName)
    {
        this.contName = contName;
    }

    public String getPublishTime()
    {
        return publishTime;
    }

    public void setPublishTime(String publishTime)
    {
        this.publishTime = publishTime;
    }

    public String getObjType()
    {
        return objType;
    }

    public void setObjType(String objType)
    {
        this.objType = objType;
    }

    public String getContImage()
    {
        return contImage;
    }

    public void setContImage(String contImage)
    {
        this.contImage = contImage;
    }

    public String getContUrl()
    {
        return contUrl;
    }

    public void setContUrl(String contUrl)
    {
        this.contUrl = contUrl;
    }

    public String getLookType()
    {
        return lookType;
    }

    public void setLookType(String lookType)
    {
        this.lookType = lookType;
    }

}
