package com.garrilin.streannott.adapter.recycler;

/**
 * Click callback of the recycler adapters: the clicked row's item is passed on as it is, the
 * listener casts it to the type it knows (a Season, an episode's VideoOnDemand).
 */
public interface ItemClickInterface {

    void onItemClick(Object item);
}
