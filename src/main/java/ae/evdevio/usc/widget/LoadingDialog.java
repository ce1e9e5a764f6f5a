/*
 * A progress dialog that replaces the stock content with four boxes that bounce and rotate
 * together. The message gets one to four trailing dots, which advance once per rotation cycle.
 * onCreate builds both animators into one set, show starts the set and dismiss cancels it.
 * setMessage stores the text; it is drawn at once only if the content view already exists,
 * otherwise the first rotation start draws it.
 */
package ae.evdevio.usc.widget;

import ae.evdevio.android.framework.FrameworkResources;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * <p>Loading dialog showing animated boxes and a message followed by
 * cycling dots.</p>
 */
public final class LoadingDialog extends ProgressDialog {

    private AnimatorSet animatorSet;
    /**
     * When false, updateMessage shows the plain message with no dots.
     */
    public boolean animating = true;
    private TextView messageView;
    private CharSequence message;
    /**
     * Position in the dot cycle, 0 to 3, which produces 1 to 4 dots.
     */
    private int dotCount = 0;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops the infinitely repeating animators once the dialog is gone.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FrameworkResources.Layout.widget_custom_pd);

        messageView = (TextView) findViewById(FrameworkResources.Id.message);

        // Each box layout wraps an inner view with a shared id, and the animations act on those
        // inner views.
        final View topView = findViewById(FrameworkResources.Id.bv_top).findViewById(FrameworkResources.Id.view);
        final View bottomView = findViewById(FrameworkResources.Id.bv_bottom).findViewById(FrameworkResources.Id.view);
        final View leftView = findViewById(FrameworkResources.Id.bv_left).findViewById(FrameworkResources.Id.view);
        final View rightView = findViewById(FrameworkResources.Id.bv_right).findViewById(FrameworkResources.Id.view);

        // bouncing
        ValueAnimator bounceAnimator = ValueAnimator.ofFloat(0f, 1f);
        final int bounceDuration = getContext().getResources().getInteger(FrameworkResources.IntegerIds.fw_loading_box_anim_duration);
        final int bounceDelta = getContext().getResources().getDimensionPixelSize(FrameworkResources.DimenIds.fw_loading_box_bounce);
        bounceAnimator.setDuration(bounceDuration);
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // A negative translation lifts the boxes by up to bounceDelta pixels; with REVERSE
                // repeat they rise and then fall back.
                float translationY = bounceDelta * -1 * value;
                topView.setTranslationY(translationY);
                bottomView.setTranslationY(translationY);
                leftView.setTranslationY(translationY);
                rightView.setTranslationY(translationY);
            }
        });
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.setInterpolator(new DecelerateInterpolator());

        // rotating
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Twice the bounce duration, so one rotation spans a full rise and fall.
        rotationAnimator.setDuration(bounceDuration * 2);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Maps 0..1 to 45..135 degrees, and RESTART jumps back to 45 at each cycle.
                value = value * 90f + 45f;
                topView.setRotation(value);
                bottomView.setRotation(value);
                leftView.setRotation(value);
                rightView.setRotation(value);
            }
        });
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

        // Holding both animators in one set lets show and dismiss start and cancel them with a
        // single call.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(bounceAnimator, rotationAnimator);

        // add a listener to the rotation in order to track rotations and alter message accordingly
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Drawing on start covers a setMessage made before onCreate, when messageView was
                // still null.
                updateMessage();
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {
                updateMessage();
            }
        });

    }

    private void updateMessage() {
        if (animating) {
            String decoration = "";
            // Runs dotCount + 1 times, so a dotCount of 2 gives "...".
            for (int i = 0; i <= dotCount; i++) {
                decoration += ".";
            }
            messageView.setText(message + " " + decoration);
            dotCount++;
            // Wraps after 3, so successive updates show 1, 2, 3, 4, then 1 dot again.
            if (dotCount > 3) {
                dotCount = 0;
            }
        } else {
            messageView.setText(message);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        this.message = message;
        // Before onCreate, messageView is null, so the text waits for the first rotation start.
        if (messageView != null) {
            updateMessage();
        }
    }

    @Override
    public void show() {
        // super.show creates the dialog on first use and runs onCreate, so animatorSet exists
        // before start is called.
        super.show();
        animatorSet.start();
    }
}
