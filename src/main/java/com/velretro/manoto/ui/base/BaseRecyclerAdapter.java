/*
 * Shared RecyclerView adapter base that adds no behaviour of its own.
 */
package com.velretro.manoto.ui.base;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {}
