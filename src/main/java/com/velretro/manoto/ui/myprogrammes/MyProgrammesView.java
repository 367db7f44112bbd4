/*
 * Marker view type for the my-programmes presenter, adding nothing to BaseView.
 */
package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.ui.base.BaseView;

interface MyProgrammesView extends BaseView {
}
