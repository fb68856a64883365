/*
 * Holds one collected article entry: its article id, name and subtitle, a device id, add time,
 * image, category id, title and logo, an English title and a record Id. Plain getters and setters
 * carry each field, and Serializable lets whole instances pass through Java serialization.
 * Equality is decided by Id alone.
 */
package com.fenvanex.elleplus.model;

import java.io.Serializable;

public class CollectionModel implements Serializable {

    private long ArticleId;
    private String ArticleName;
    private String Subtitle;
    private String EquipmentId;
    private String AddTime;
    private String Img;
    private int CateId;
    private String CateTitle;
    private String Cat_logo;

    private String English_title;
    /**
     * Record Id, the only field equals compares; it is separate from ArticleId.
     */
    private int Id;

    public long getArticleId() {
        return ArticleId;
    }

    public void setArticleId(long articleId) {
        this.ArticleId = articleId;
    }

    public String getArticleName() {
        return ArticleName;
    }

    public void setArticleName(String articleName) {
        ArticleName = articleName;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public String getEquipmentId() {
        return EquipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        EquipmentId = equipmentId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        this.Img = img;
    }

    public int getCateId() {
        return CateId;
    }

    public void setCateId(int cateId) {
        CateId = cateId;
    }

    public String getCateTitle() {
        return CateTitle;
    }

    public void setCateTitle(String cateTitle) {
        CateTitle = cateTitle;
    }

    public String getCat_logo() {
        return Cat_logo;
    }

    public void setCat_logo(String cat_logo) {
        this.Cat_logo = cat_logo;
    }

    public String getEnglish_title() {
        return English_title;
    }

    public void setEnglish_title(String english_title) {
        this.English_title = english_title;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    /**
     * Two instances are equal when their Id values match, whatever the other fields hold, so list
     * calls such as contains or remove match on Id only; for example two entries with Id 7 but
     * different article names count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return ((CollectionModel) o).getId() == this.Id;
    }


}
