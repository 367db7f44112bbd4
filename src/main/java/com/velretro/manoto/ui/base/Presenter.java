/*
 * Empty presenter marker, parameterised by the BaseView type it serves.
 */
package com.velretro.manoto.ui.base;

public interface Presenter<V extends BaseView> {

}
