// Stand-in for Lottie's LottieAnimationView: plays a Lottie JSON asset for its real duration, drawn as a placeholder.
package com.airbnb.lottie;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Only the timing of the composition is read: its duration is (op - ip) / fr seconds. From a
 * layout, app:lottie_fileName loads an asset and app:lottie_autoPlay="true" plays it once the view
 * is attached to a window (attributes are read by name, so any app namespace works).
 */
public class LottieAnimationView extends ImageView {

    private final LottieDrawable lottieDrawable = new LottieDrawable();

    private boolean autoPlay;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(lottieDrawable);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("lottie_fileName".equals(name)) {
                load(attrs.getAttributeValue(i));
            } else if ("lottie_autoPlay".equals(name)) {
                autoPlay = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    /** Loads the named asset and plays it from the start. */
    public void setAnimation(String assetName) {
        lottieDrawable.animator.cancel();
        load(assetName);
        lottieDrawable.animator.start();
    }

    /** How many times the animation repeats after its first play. */
    public void setRepeatCount(int count) {
        lottieDrawable.animator.setRepeatCount(count);
    }

    /** The listener gets start, end, cancel and repeat events. */
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        lottieDrawable.animator.addListener(listener);
    }

    /** From 0 at the start to 1 at the end. */
    public float getProgress() {
        return lottieDrawable.animator.getAnimatedFraction();
    }

    public boolean isAnimating() {
        return lottieDrawable.animator.isRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            autoPlay = false;
            if (!lottieDrawable.animator.isStarted()) {
                lottieDrawable.animator.start();
            }
        }
    }

    private void load(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            double seconds = (json.getDouble("op") - json.getDouble("ip")) / json.getDouble("fr");
            lottieDrawable.animator.setDuration(Math.round(seconds * 1000));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Unable to load composition " + assetName, e);
        }
    }
}
