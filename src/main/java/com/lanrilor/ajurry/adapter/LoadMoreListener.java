/*
 * Single-method callback that receives a list of models together with the adapter they belong to.
 */
package com.lanrilor.ajurry.adapter;

import com.lanrilor.ajurry.model.BaseModel;

import java.util.List;

public interface LoadMoreListener {
    void onLoadMore(List<BaseModel> baseModels, BaseAdapter adapter);
}
