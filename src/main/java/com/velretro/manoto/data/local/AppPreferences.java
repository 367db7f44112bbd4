/*
 * Keeps the app's small persistent state in the default SharedPreferences. That state covers
 * dialog and feature flags, the live and image URLs, playback progress and duration per media id
 * and type, the set of played video ids, the last video as Gson JSON, and the license data and
 * signature the license checker passes in. Every writer opens an editor and calls apply, so the
 * write reaches storage asynchronously, while later reads on the same store already see the new
 * value. saveProgress writes progress and duration together, and getMediaProgressRatio reads both
 * back to build a percentage.
 */
package com.velretro.manoto.data.local;

import android.support.v4.util.ArraySet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.gson.Gson;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.SimpleVideoListItem;
import com.velretro.manoto.util.ContentTypes;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.UiUtils;

import timber.log.Timber;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps the default shared preferences; also receives license data and signature through the
 * LicenseChecker.LicenseDataListener callbacks onLicenseData and onLicenseSignature.
 */
public class AppPreferences implements LicenseChecker.LicenseDataListener {
  /**
   * The single store that every getter and setter below reads and writes.
   */
  private final SharedPreferences  prefs;
  /**
   * Used only to encode and decode the last-video entry.
   */
  private final Gson               gson;

  /**
   * The context only selects the default preferences file; the Gson is kept for the last-video
   * JSON.
   */
  public AppPreferences(Context context, Gson gson) {
    prefs = getDefaultPreferences(context);
    this.gson = gson;
  }

  /**
   * Static so other code can reach the same default preferences without an AppPreferences
   * instance.
   */
  public static SharedPreferences getDefaultPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  public int getMediaProgress(int id, String type) {
    return prefs.getInt(buildMediaKey(id, type, false), 0);
  }

  /**
   * Returns 0 without reading the duration when no progress has been saved, as for an unseen item.
   * Otherwise the saved progress and the saved duration for the same id and type go to
   * UiUtils.percentage.
   */
  public int getMediaProgressRatio(int id, String type) {
    long progress = getMediaProgress(id, type);
    return (progress <= 0L) ? 0 : UiUtils.percentage(progress, getMediaDuration(id, type));
  }

  public void setLanternDialogSkipped(boolean skipped) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("LanternDialogSkipped", skipped);
    editor.apply();
  }

  public void setLanternEnabled(boolean use) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("LanternEnabled", use);
    editor.apply();
  }

  public void setTermsAgreed(boolean agreed) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("TermsAgreed", agreed);
    editor.apply();
  }

  boolean isDownloadDialogSkipped() {
    return prefs.getBoolean("DownloadDialogSkipped", false);
  }

  /**
   * Like the dialog and Lantern flags, this reads false until its setter stores true.
   */
  public boolean isKarnamehVotingAvailable() {
    return prefs.getBoolean("KarnamehVotingAvailable", false);
  }

  public boolean isLanternDialogSkipped() {
    return prefs.getBoolean("LanternDialogSkipped", false);
  }

  public boolean isLanternEnabled() {
    return prefs.getBoolean("LanternEnabled", false);
  }

  public boolean isNotificationsEnabled() {
    // Unlike the other flags, notifications read as on when the preference has never been set.
    return prefs.getBoolean("pref_notifications", true);
  }

  public boolean isTermsAgreed() {
    return prefs.getBoolean("TermsAgreed", false);
  }

  /**
   * Due when no check has been recorded, because lastCheck then reads 0. After markUpgradeChecked
   * at time T, the result turns true only once now is past T plus 8 hours.
   */
  public boolean isUpgradeCheckDue() {
    long lastCheck = prefs.getLong("UpgradeCheckTime", 0L);
    return System.currentTimeMillis() > (lastCheck + DateUtils.HOUR_IN_MILLIS * 8L);
  }

  public void markUpgradeChecked() {
    prefs.edit().putLong("UpgradeCheckTime", System.currentTimeMillis()).apply();
  }

  /**
   * Progress and duration for one item share the id and normalized type and differ only in the
   * prefix, so id 42 yields one media- key and one duration- key. Readers and saveProgress both go
   * through ContentTypes.normalize here, so they always build the same key for the same inputs.
   */
  private String buildMediaKey(int id, String type, boolean duration) {
    if (duration) {
      return "duration-" + id + "-" + ContentTypes.normalize(type);
    }
    return "media-" + id + "-" + ContentTypes.normalize(type);
  }

  public void setDownloadDialogSkipped(boolean skipped) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("DownloadDialogSkipped", skipped);
    editor.apply();
  }

  /**
   * Stores a SimpleVideoListItem snapshot built from the caller's object, so only what that class
   * keeps survives in preferences.
   */
  private String serializeLastVideo(DownloadProgressable downloadProgressable) {
    String encoded = gson.toJson(new SimpleVideoListItem(downloadProgressable));
    Timber.d("Encoded(%s) to(%s)", downloadProgressable, encoded);
    return encoded;
  }

  private SimpleVideoListItem deserializeLastVideo(String encoded) {
    SimpleVideoListItem video = gson.fromJson(encoded, SimpleVideoListItem.class);
    Timber.d("Decoded(%s) to(%s)", encoded, video);
    return video;
  }

  public int getMediaDuration(int id, String type) {
    return prefs.getInt(buildMediaKey(id, type, true), 0);
  }

  public void setLiveUrl(String url) {
    prefs.edit().putString("LiveURL", url).apply();
  }

  public boolean isDownloadDeleteDialogSkipped() {
    return prefs.getBoolean("DownloadDeleteDialogSkipped", false);
  }

  /**
   * Outside a seek, progress only moves forward. With 120 stored and prog 90, 120 is kept and
   * returned; with isSeek true, 90 replaces it so a backwards seek sticks. Duration is overwritten
   * on every call, and the returned value is exactly what was stored.
   */
  public int saveProgress(int id, String type, int prog, int duration, boolean isSeek) {
    Timber.d("Prog: setProgress(mediaId:%s, type:%s, prog:%s, duration:%s, isSeek:%s) calledBy:%s", id, type, prog, duration, isSeek, IntentFormatter.getCaller());
    int progress = prog;
    if (!isSeek) {
      progress = Math.max(getMediaProgress(id, type), prog);
      Timber.d("Prog: not seek, so using max: %s", progress);
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(buildMediaKey(id, type, false), progress);
    editor.putInt(buildMediaKey(id, type, true), duration);
    editor.apply();
    return progress;
  }

  public void clearLastVideo(DownloadProgressable video) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove("LastVideo");
    editor.apply();
  }

  public String getLicenseSignature() {
    return prefs.getString("LicenseSignature", null);
  }

  public void setKarnamehVotingAvailable(boolean karnamehVotingAvailable) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("KarnamehVotingAvailable", karnamehVotingAvailable);
    editor.apply();
  }

  /**
   * Returns a built-in default address until setLiveUrl stores one; getImageUrl falls back the
   * same way.
   */
  public String getLiveUrl() {
    return prefs.getString("LiveURL", "https://live.streaming.example/live.m3u8");
  }

  /**
   * Returns null when no last video was saved; otherwise the JSON written by setLastVideo is
   * parsed back into a SimpleVideoListItem.
   */
  public SimpleVideoListItem getLastVideo() {
    Timber.d("getLastVideo");
    String encoded = prefs.getString("LastVideo", null);
    Timber.d("got LastVideo string: %s", encoded);
    return encoded == null ? null : deserializeLastVideo(encoded);
  }

  public void setImageUrl(String url) {
    prefs.edit().putString("ImageURL", url).apply();
  }

  public String getLicenseData() {
    return prefs.getString("LicenseData", null);
  }

  /**
   * Called through the license checker callback; the string is stored unchanged and read back by
   * getLicenseSignature.
   */
  @Override
  public void onLicenseSignature(String data) {
    prefs.edit().putString("LicenseSignature", data).apply();
  }

  /**
   * Ids are stored as decimal strings, the same form isVideoUnplayed looks up.
   */
  public void addPlayedVideo(int id) {
    Set<String> played = prefs.getStringSet("PlayedVideos", null);
    // The stored set must not be modified in place, so a copy is written back
    Set<String> newPlayedVideos = played == null ? new ArraySet<String>() : new HashSet<>(played);
    newPlayedVideos.add("" + id);
    prefs.edit().putStringSet("PlayedVideos", newPlayedVideos).apply();
  }

  public void setLastVideo(DownloadProgressable video) {
    Timber.d("setLastVideo: %s", video);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("LastVideo", serializeLastVideo(video));
    editor.apply();
  }

  public void setDownloadDeleteDialogSkipped(boolean skipped) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("DownloadDeleteDialogSkipped", skipped);
    editor.apply();
  }

  public String getImageUrl() {
    return prefs.getString("ImageURL", "https://images.streaming.example");
  }

  /**
   * Called through the license checker callback; the string is stored unchanged and read back by
   * getLicenseData.
   */
  @Override
  public void onLicenseData(String data) {
    prefs.edit().putString("LicenseData", data).apply();
  }

  /**
   * Id 0 is never reported as unplayed. Any other id counts as unplayed until addPlayedVideo
   * records it, including when no played set exists yet.
   */
  public boolean isVideoUnplayed(int id) {
    if (id == 0) {
      return false;
    }
    Set<String> played = prefs.getStringSet("PlayedVideos", null);
    return played == null || !played.contains("" + id);
  }

}
