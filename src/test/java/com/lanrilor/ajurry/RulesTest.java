package com.lanrilor.ajurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanrilor.ajurry.adapter.BaseAdapter;
import com.lanrilor.ajurry.db.LocalData;
import com.lanrilor.ajurry.model.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that the lists rest on: what the store selects and keeps, and when a list asks for more. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppDriver {
    private static final String LINK = "http://www.forum.example/vb/attachment.php?attachmentid=";

    @Test
    public void theStoreSelectsSoundsDocsSearchAndAll() {
        LocalData.SaveModels(Arrays.asList(model(1, "درس.mp3", "mp3", LINK + 1), model(2, "رسالة.pdf", "pdf", LINK + 2), model(3, "مقالة.doc", "doc", LINK + 3)));
        assertEquals(Arrays.asList(1), ids(LocalData.getModels("sound", "")));
        assertEquals(Arrays.asList(2, 3), ids(LocalData.getModels("doc", "")));
        assertEquals(Arrays.asList(2), ids(LocalData.getModels("search", "رسا")));
        assertEquals(Arrays.asList(1, 2, 3), ids(LocalData.getModels("", "")));
    }

    @Test
    public void savingAStoredIdAgainReplacesItsRow() {
        LocalData.SaveModels(Arrays.asList(model(7, "قديم.mp3", "mp3", LINK + 7)));
        LocalData.SaveModels(Arrays.asList(model(7, "جديد.mp3", "mp3", LINK + 7)));
        assertEquals(1, LocalData.getModels("", "").size());
        assertEquals("جديد.", LocalData.getModelByID(7).getTitle());
        assertNull(LocalData.getModelByID(8));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aListAsksForMoreOnceForEachLengthWhenItsLastRowShows() {
        List<BaseModel> models = new ArrayList<>(Arrays.asList(model(1, "أ.mp3", "mp3", LINK + 1), model(2, "ب.mp3", "mp3", LINK + 2)));
        final int[] asked = {0};
        BaseAdapter adapter = new BaseAdapter(models, "");
        adapter.setLoadMoreListener((list, same) -> asked[0]++);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        rows.bindViewHolder(holder, 0);
        assertEquals(0, asked[0]);
        rows.bindViewHolder(holder, 1);
        rows.bindViewHolder(holder, 1);
        assertEquals(1, asked[0]);
        models.add(model(3, "ج.mp3", "mp3", LINK + 3));
        rows.bindViewHolder(holder, 2);
        assertEquals(2, asked[0]);
    }

    private static List<Integer> ids(List<BaseModel> models) {
        List<Integer> ids = new ArrayList<>();
        for (BaseModel model : models)
            ids.add(model.getAjurryID());
        return ids;
    }
}
