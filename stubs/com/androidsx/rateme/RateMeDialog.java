// Working replacement for the rate-me dialog library, written from CalledClass's calls: a dialog
// built in code whose settings travel in the fragment's arguments. Each way out reports one
// OnRatingListener.RatingAction with the rating.
package com.androidsx.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.OnRatingListener.RatingAction;

public class RateMeDialog extends DialogFragment {
    /** Ratings from this many stars up go to the store page; lower ones are offered feedback. */
    private static final float HIGH_RATING = 4;
    private RatingBar ratingBar;

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String appPackage, String appName) {
            args.putString("package", appPackage);
            args.putString("name", appName);
        }

        private Builder put(String key, int value) {
            args.putInt(key, value);
            return this;
        }

        private Builder put(String key, boolean value) {
            args.putBoolean(key, value);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            return put("header", color);
        }

        public Builder setBodyBackgroundColor(int color) {
            return put("body", color);
        }

        public Builder setBodyTextColor(int color) {
            return put("text", color);
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            return put("pressed", color);
        }

        public Builder showAppIcon(int icon) {
            return put("icon", icon);
        }

        public Builder setShowShareButton(boolean show) {
            return put("share", show);
        }

        public Builder setShowOKButtonByDefault(boolean show) {
            return put("ok", show);
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        Activity activity = getActivity();
        LinearLayout header = new LinearLayout(activity);
        header.setBackgroundColor(args.getInt("header"));
        if (args.getInt("icon") != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(args.getInt("icon"));
            header.addView(icon);
        }
        TextView name = new TextView(activity);
        name.setText(args.getString("name"));
        name.setTextColor(Color.WHITE);
        header.addView(name, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button cross = button(activity, "\u2715", RatingAction.DISMISSED_WITH_CROSS);
        cross.setTextColor(Color.WHITE);
        cross.setBackgroundColor(args.getInt("header"));
        header.addView(cross);

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt("body"));
        body.addView(header);
        TextView question = new TextView(activity);
        question.setText("How do you like " + args.getString("name") + "?");
        question.setTextColor(args.getInt("text"));
        body.addView(question);
        ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        body.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (args.getBoolean("share")) {
            body.addView(button(activity, "Share", RatingAction.SHARED_APP));
        }
        final Button rate = button(activity, "Rate", null);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(args.getInt("pressed")));
        background.addState(new int[0], new ColorDrawable(args.getInt("header")));
        rate.setBackground(background);
        rate.setTextColor(Color.WHITE);
        rate.setVisibility(args.getBoolean("ok") ? View.VISIBLE : View.GONE);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                rate.setVisibility(View.VISIBLE);
            }
        });
        body.addView(rate);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(body);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /** A button that closes the dialog; null for the rate button, which decides on click. */
    private Button button(Activity activity, String text, final RatingAction action) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                dismiss();
                if (action == null) {
                    rate(activity);
                    return;
                }
                if (action == RatingAction.SHARED_APP) {
                    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                                    + getArguments().getString("package"));
                    activity.startActivity(Intent.createChooser(share, "Share"));
                }
                report(action);
            }
        });
        return button;
    }

    private void rate(final Activity activity) {
        if (ratingBar.getRating() >= HIGH_RATING) {
            RateMeDialogTimer.setRated(activity);
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getArguments().getString("package"))));
            report(RatingAction.WENT_TO_STORE_PAGE);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Tell us by e-mail what we could do better?")
                .setCancelable(false)
                .setPositiveButton("E-mail", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + getArguments().getString("email"))));
                        report(RatingAction.LOW_RATING_GAVE_FEEDBACK);
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RateMeDialogTimer.setOptOut(activity, true);
                        report(RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK);
                    }
                })
                .show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(RatingAction.DISMISSED_WITH_BACK_OR_CLICK);
    }

    private void report(RatingAction action) {
        OnRatingListener listener = getArguments().getParcelable("listener");
        if (listener != null) {
            listener.onRating(action, ratingBar.getRating());
        }
    }
}
