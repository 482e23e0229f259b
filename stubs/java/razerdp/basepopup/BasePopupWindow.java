/* Stand-in for the BasePopup library 2.x (razerdp.basepopup.BasePopupWindow): a full-screen
 * android.widget.PopupWindow whose background is a colour mask, with the content view from
 * onCreateContentView() placed in it by gravity, outside-touch and Back dismissal, and the show and
 * dismiss animations that subclasses supply. Only the members this app calls. */
package razerdp.basepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Wraps the content view from onCreateContentView in a full-screen mask inside a PopupWindow
 * subclass, Host, shown over the decor view of the context's activity or, failing that, the top
 * activity. dismiss() plays the subclass's dismiss Animation or Animator, then closeNow hides the
 * keyboard and closes Host as owner. Dismissals Host starts itself, such as Back, go through
 * dismiss() only when Back is enabled. Every close ends in afterClose, which resets the dismissing
 * flag and calls onDismiss. The dismissing flag and the handler's cleared callbacks keep a second
 * dismiss or a reshow from overlapping a running dismiss animation.
 */
public abstract class BasePopupWindow {
    private static final int DEFAULT_MASK = 0x80000000;

    private final Context context;
    private final FrameLayout mask;
    private final View contentView;
    private final Host popup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gravity = Gravity.CENTER;
    private boolean outSideDismiss = true;
    private boolean backPressEnable = true;
    private boolean dismissing;
    private EditText inputTarget;
    private final Rect hitRect = new Rect();

    public BasePopupWindow(Context context) {
        // An Application context (DownloadNotify) borrows the top activity for inflating and showing.
        Activity activity = findActivity(context);
        if (activity == null) activity = topActivity();
        this.context = activity != null ? activity : context;
        mask = new FrameLayout(this.context);
        mask.setBackgroundColor(DEFAULT_MASK);
        // A tap that goes down and up outside the content counts as an outside touch.
        mask.setOnTouchListener(new View.OnTouchListener() {
            private boolean downOutside;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    downOutside = isOutside(e);
                } else if (e.getAction() == MotionEvent.ACTION_UP && downOutside && isOutside(e)) {
                    v.performClick();
                }
                return true;
            }
        });
        mask.setOnClickListener(v -> {
            if (outSideDismiss) dismiss();
        });
        contentView = onCreateContentView();
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            FrameLayout.LayoutParams flp = lp instanceof ViewGroup.MarginLayoutParams
                    ? new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp)
                    : lp != null ? new FrameLayout.LayoutParams(lp)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = gravity;
            mask.addView(contentView, flp);
        }
        popup = new Host(mask);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    protected Animator onCreateShowAnimator() {
        return null;
    }

    protected Animator onCreateDismissAnimator() {
        return null;
    }

    /** Runs on every close: dismiss(), an outside touch or Back. */
    public void onDismiss() {
    }

    public Context getContext() {
        return context;
    }

    public View createPopupById(int layoutId) {
        if (layoutId == 0) return null;
        // Inflating against a FrameLayout keeps the root's layout_width/height and margins.
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /** The view that the show and dismiss animations move. */
    public View getDisplayAnimateView() {
        return contentView;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        if (contentView != null && contentView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = gravity;
            contentView.requestLayout();
        }
        return this;
    }

    /** The mask behind the content: a colour or drawable resource, 0 for none. */
    public BasePopupWindow setBackground(int drawableRes) {
        mask.setBackground(drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes));
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
        return this;
    }

    public BasePopupWindow setClipChildren(boolean clipChildren) {
        mask.setClipChildren(clipChildren);
        mask.setClipToPadding(clipChildren);
        return this;
    }

    /** On show, focuses the given field and opens the soft keyboard for it. */
    public BasePopupWindow setAutoShowInputMethod(EditText editText, boolean autoShow) {
        inputTarget = autoShow ? editText : null;
        popup.setSoftInputMode(autoShow
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void showPopupWindow() {
        if (popup.isShowing()) return;
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) activity = topActivity();
        if (activity == null || activity.isFinishing()) return;
        final View decor = activity.getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            // Not attached yet (e.g. shown from onCreate): show once the window is up.
            decor.post(this::showPopupWindow);
            return;
        }
        dismissing = false;
        handler.removeCallbacksAndMessages(null);
        if (contentView != null) {
            contentView.clearAnimation();
            contentView.setTranslationY(0);
            contentView.setAlpha(1f);
        }
        popup.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        if (contentView != null) {
            Animation animation = onCreateShowAnimation();
            if (animation != null) {
                contentView.startAnimation(animation);
            } else {
                Animator animator = onCreateShowAnimator();
                if (animator != null) animator.start();
            }
        }
        if (inputTarget != null) {
            final EditText target = inputTarget;
            target.requestFocus();
            target.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
            }, 200);
        }
    }

    /** Plays the dismiss animation, if any, then closes the popup. */
    public void dismiss() {
        if (!popup.isShowing() || dismissing) return;
        dismissing = true;
        if (contentView != null) {
            Animation animation = onCreateDismissAnimation();
            if (animation != null) {
                animation.setFillAfter(true);
                contentView.startAnimation(animation);
                handler.postDelayed(this::closeNow, animation.getStartOffset() + animation.getDuration());
                return;
            }
            Animator animator = onCreateDismissAnimator();
            if (animator != null) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        closeNow();
                    }
                });
                animator.start();
                return;
            }
        }
        closeNow();
    }

    private void closeNow() {
        if (!popup.isShowing()) {
            dismissing = false;
            return;
        }
        if (inputTarget != null) {
            InputMethodManager imm = (InputMethodManager) inputTarget.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(inputTarget.getWindowToken(), 0);
        }
        popup.closeByOwner();
    }

    /** The PopupWindow dismissed itself (our close or Back): reset and tell the subclass. */
    private void afterClose() {
        dismissing = false;
        handler.removeCallbacksAndMessages(null);
        if (contentView != null) contentView.clearAnimation();
        onDismiss();
    }

    public Animation getDefaultAlphaAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    public Animation getDefaultAlphaAnimation(boolean in) {
        AlphaAnimation animation = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
        animation.setDuration(300);
        return animation;
    }

    /** Moves the view vertically; from and to are fractions of the view's own height. */
    public Animation getTranslateVerticalAnimation(float from, float to, int duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(duration);
        return animation;
    }

    /** Rises from the lower half of the screen while fading in. */
    public AnimatorSet getDefaultSlideFromBottomAnimationSet() {
        AnimatorSet set = new AnimatorSet();
        View target = getDisplayAnimateView();
        if (target != null) {
            float from = context.getResources().getDisplayMetrics().heightPixels / 2f;
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "translationY", from, 0).setDuration(400),
                    ObjectAnimator.ofFloat(target, "alpha", 0.4f, 1f).setDuration(400));
        }
        return set;
    }

    private boolean isOutside(MotionEvent e) {
        if (contentView == null) return true;
        contentView.getHitRect(hitRect);
        return !hitRect.contains((int) e.getX(), (int) e.getY());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity on top, as utilcode tracks it. */
    private static Activity topActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }

    /** The window itself. Dismissals it starts by itself (Back) pass only when Back is enabled. */
    private class Host extends PopupWindow {
        private boolean byOwner;

        Host(View view) {
            super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setBackgroundDrawable(new ColorDrawable(0));
            setOutsideTouchable(false);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setOnDismissListener(BasePopupWindow.this::afterClose);
        }

        void closeByOwner() {
            byOwner = true;
            try {
                super.dismiss();
            } finally {
                byOwner = false;
            }
        }

        @Override
        public void dismiss() {
            if (byOwner) {
                super.dismiss();
            } else if (backPressEnable) {
                BasePopupWindow.this.dismiss();
            }
        }
    }
}
