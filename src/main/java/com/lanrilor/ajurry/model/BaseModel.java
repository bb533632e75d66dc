/*
 * Stores forum attachments as ActiveAndroid rows, and Gson reads and writes only the fields marked
 * @Expose. fromElement maps one Element onto a model, and fromElements does this for a whole list.
 * The model also builds a local download path and a share text from its fields.
 */
package com.lanrilor.ajurry.model;

import android.os.Environment;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.lanrilor.ajurry.AjurryApp;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

@Table(name = "BaseModel")
public class BaseModel extends Model {

    /**
     * Marked unique with REPLACE, so saving a second row with the same ajurryID overwrites the
     * earlier row and never adds a duplicate.
     */
    @Expose
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    int ajurryID;

    @Expose
    @Column
    String title;

    @Expose
    @Column
    String description;

    @Expose
    @Column
    String link;

    @Expose
    @Column
    String type;

    @Expose
    @Column
    String threadLink;

    public int getAjurryID() {
        return ajurryID;
    }

    public void setAjurryID(int ajurryID) {
        this.ajurryID = ajurryID;
    }

    // The stored title contains the file type text, which is stripped here
    public String getTitle() {
        // Removes every occurrence of type, so type must be non-null; for example, title "Lesson
        // pdf" with type "pdf" gives "Lesson ".
        return title.replace(type,"");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Creates the Ajurry folder on external storage if it is missing, and ignores the mkdir
     * result. The name is the id plus the type, so id 42 with type pdf gives .../Ajurry/42.pdf.
     */
    public String getDestinationDownload() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ajurry");
        if (!dir.exists())
            dir.mkdir();
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ajurry/" + getAjurryID() + "." + getType();
    }

    public String getThreadLink() {
        return threadLink;
    }

    public void setThreadLink(String threadLink) {
        this.threadLink = threadLink;
    }

    public static BaseModel fromElement(Element element) {
        BaseModel baseModel = new BaseModel();
        baseModel.setTitle(element.getTitle());
        baseModel.setLink(element.getFileUrl());
        // Throws NumberFormatException if the attachment id is not a plain integer.
        baseModel.setAjurryID(Integer.parseInt(element.getAttachmentId()));
        baseModel.setDescription("منتديات الآجري");
        baseModel.setType(element.getExtension());
        baseModel.setThreadLink(element.getThreadUrl());

        return baseModel;
    }

    public static List<BaseModel> fromElements(List<Element> elements){
        List<BaseModel> baseModels = new LinkedList<>();
        for (Element element : elements )
            baseModels.add(fromElement(element));
        return baseModels;
    }

    /**
     * Compares only ajurryID, which matches the unique column, and ignores title, link and type.
     */
    public boolean theSame(BaseModel baseModel){
        return baseModel.ajurryID == this.ajurryID;
    }

    /**
     * Joins the cleaned title, download link, thread link and the store page address built from
     * this app's package name.
     */
    public String getToShare() {
        return getTitle() + "\n" + "لل" + "ــتــحـمــيــل" + ":\n" + link + "\n"+ "لزيارة الموضوع على المنتدى:\n"+getThreadLink()
                + "\n\n" + "لتحميل تطبيق مرفقات منتديات الآجري:\n"+ "https://play.google.com/store/apps/details?id=" + AjurryApp.CURRENT.getPackageName() ;
    }
}
