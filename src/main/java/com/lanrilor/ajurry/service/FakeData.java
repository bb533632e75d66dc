/*
 * Reads elements for AjurryApp.CURRENT from the ContentHandler store and converts them to
 * BaseModel lists. Documents combine the DOC and PDF types and sounds are MP3 elements.
 * LocalDataInterceptor serves these lists as responses.
 */
package com.lanrilor.ajurry.service;

import com.lanrilor.ajurry.AjurryApp;
import com.lanrilor.ajurry.db.ContentHandler;
import com.lanrilor.ajurry.model.BaseModel;
import com.lanrilor.ajurry.model.ElementType;

import java.util.List;

public class FakeData {
    public static List<BaseModel> getTestDocs() {
        return BaseModel.fromElements(ContentHandler.getInstance(AjurryApp.CURRENT).getElements(AjurryApp.CURRENT, ElementType.DOC, ElementType.PDF));
    }
    public static List<BaseModel> getTestSounds() {
        return BaseModel.fromElements(ContentHandler.getInstance(AjurryApp.CURRENT).getElements(AjurryApp.CURRENT, ElementType.MP3));
    }

    public static List<BaseModel> testSearch(String keyword) {
        return BaseModel.fromElements(ContentHandler.getInstance(AjurryApp.CURRENT).search(keyword,AjurryApp.CURRENT));
    }
}
