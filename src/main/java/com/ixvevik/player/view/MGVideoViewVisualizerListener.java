/*
 * Forwards Visualizer captures, both FFT and waveform bytes, to the view's visualizer view when
 * one exists; the sampling rate is dropped and both kinds of data go to the same update method.
 */
package com.ixvevik.player.view;

import android.media.audiofx.Visualizer;

class MGVideoViewVisualizerListener implements Visualizer.OnDataCaptureListener {
    final MGVideoView view;

    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        if (view.visualizerView != null) {
            view.visualizerView.updateVisualizer(fft);
        }

    }

    MGVideoViewVisualizerListener(MGVideoView mView) {
        view = mView;
    }

    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        if (view.visualizerView != null) {
            view.visualizerView.updateVisualizer(waveform);
        }

    }
}
