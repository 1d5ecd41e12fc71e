/*
 * A seek-bar preference that reads and writes the device's music stream volume through the system
 * AudioManager. Each time its dialog opens, it loads the live stream volume into the bar and
 * routes the dialog's hardware volume keys to that same stream. When a value is persisted, it is
 * also applied to the stream. The summary and the current-value label stay empty.
 */
package com.dorlavia.android.util.sound.ihm;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dorlavia.android.util.widget.preference.SeekBarPreference;

import unnamed.Messages;

/**
 * A {@link android.preference.Preference} that provides a user with the ability to select the sound volume.
 */
public class VolumePreference extends SeekBarPreference {

    private final int streamType;

    public VolumePreference(final Context context) {
        this(context, "preference.volume.key");
    }

    private VolumePreference(final Context context, final String key) {
        super(context, key);

        streamType = AudioManager.STREAM_MUSIC;

        // The bar runs from 0 to the device's highest index for the music stream. For example, if
        // the device reports 15, the range is 0..15.
        maxValue = getAudioManager().getStreamMaxVolume(streamType);
        minValue = 0;

        setTitle(Messages.getString("preference.volume.title"));
    }

    private AudioManager getAudioManager() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public final void updateSummary() {
    }

    @Override
    public final void persistValue() {
        super.persistValue();

        // This is read only after super.persistValue(), so the stream gets whatever value that
        // call left in persistedValue.
        final int volume = persistedValue;

        // Flags of 0 set the level without showing the system volume panel or playing a sound.
        getAudioManager().setStreamVolume(streamType, volume, 0);
    }

    @Override
    public final void setMinLabel(final TextView view) {
        view.setText(Messages.getString("preference.volume.min"));
    }

    @Override
    public final void setMaxLabel(final TextView view) {
        view.setText(Messages.getString("preference.volume.max"));
    }

    @Override
    public final void setCurrentLabel(final TextView currentLabel) {
        // no label for the current value
    }

    @Override
    protected void showDialog(final Bundle state) {
        // The bar is reloaded from the live stream volume before every show, so changes made with
        // the hardware keys while the dialog was closed show up in the bar.
        persistedValue = getAudioManager().getStreamVolume(streamType);

        setValue(persistedValue);

        super.showDialog(state);

        // getDialog() is used only after super.showDialog(...) has created the dialog. While it is
        // open, the volume keys change the music stream.
        getDialog().setVolumeControlStream(streamType);
    }

}
