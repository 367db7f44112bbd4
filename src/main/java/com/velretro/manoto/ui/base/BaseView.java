/*
 * Empty marker interface that bounds the view type of a Presenter.
 */
package com.velretro.manoto.ui.base;

public interface BaseView {

}
