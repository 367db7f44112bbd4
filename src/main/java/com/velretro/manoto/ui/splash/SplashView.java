/*
 * Lets SplashPresenter ask its screen to play the intro video and to leave for home.
 */
package com.velretro.manoto.ui.splash;

import com.velretro.manoto.ui.base.BaseView;

public interface SplashView extends BaseView {

    void goHome();

    void playIntroVideo();
}
