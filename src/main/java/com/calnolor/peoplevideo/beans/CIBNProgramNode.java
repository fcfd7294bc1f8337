/*
 * Plain data holder for one program node: string fields for id, name, image, day, ad content id
 * and play address, plus four CIBNDayPrograms slots, each read and written through its own getter
 * and setter with nothing computed, checked or linked between them.
 */
package com.calnolor.peoplevideo.beans;

public class CIBNProgramNode extends BaseBean {
    /**
     * Static and not final, so the setter below replaces the single value shared by every instance
     * of this class, not a per-object one.
     */
    private static long serialVersionUID = 1L;
    private String nodeId;
    private String name;
    private String image;
    private String day;
    private String adRelationContId;
    /**
     * The four day slots are separate references and none is created here, so each stays null
     * until its own setter is called; filling one says nothing about the others.
     */
    private CIBNDayPrograms mBeforeYesterday;
    private CIBNDayPrograms mYesterday;
    private CIBNDayPrograms mToday;
    private CIBNDayPrograms mTomorrow;
    private String playUrl;

    public String getAdRelationContId() {
        return adRelationContId;
    }

    public void setAdRelationContId(String adRelationContId) {
        this.adRelationContId = adRelationContId;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Changes the class-wide value for all instances at once, including ones already built.
     */
    public static void setSerialversionuid(long serialversionuid) {
        serialVersionUID = serialversionuid;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public CIBNDayPrograms getmBeforeYesterday() {
        return mBeforeYesterday;
    }

    public void setmBeforeYesterday(CIBNDayPrograms mBeforeYesterday) {
        this.mBeforeYesterday = mBeforeYesterday;
    }

    public CIBNDayPrograms getmYesterday() {
        return mYesterday;
    }

    public void setmYesterday(CIBNDayPrograms mYesterday) {
        this.mYesterday = mYesterday;
    }

    public CIBNDayPrograms getmToday() {
        return mToday;
    }

    public void setmToday(CIBNDayPrograms mToday) {
        this.mToday = mToday;
    }

    public CIBNDayPrograms getmTomorrow() {
        return mTomorrow;
    }

    public void setmTomorrow(CIBNDayPrograms mTomorrow) {
        this.mTomorrow = mTomorrow;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

}
