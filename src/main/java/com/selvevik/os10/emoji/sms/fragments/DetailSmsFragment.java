/*
 * Shows the top bar of one SMS conversation: the contact's name and avatar, call, contact-info and
 * about-phone buttons, and a bar for deleting selected messages. newInstance stores the ItemSMS in
 * the arguments, onCreate reads it back, and onCreateView inflates the layout and calls initViews,
 * which needs that ItemSMS, so the fragment lifecycle fixes the order. Delete-all and
 * cancel-select clicks go to the host activity through SmsActionListener, set in onAttach. The
 * selection bar is animated in and out through AnimationBuilder, and HideAnimListener reads
 * hidingView to set the bar to GONE when the hide ends.
 */
package com.selvevik.os10.emoji.sms.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.animation.AnimationBuilder;
import com.selvevik.os10.emoji.sms.animation.AnimationRunner;
import com.selvevik.os10.emoji.sms.animation.AnimationType;
import com.selvevik.os10.emoji.sms.myutils.ContactAvatarLoader;
import com.selvevik.os10.emoji.sms.myutils.CustomCircleAvatarView;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.screens.ScreenMainSmsActivity;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import java.util.ArrayList;

public class DetailSmsFragment extends Fragment implements View.OnClickListener {
    private TextView titleText, backText, nameText, deleteAllText, cancelSelectText, titleNameText;
    private LinearLayout backLayout;
    private ImageView contactButton, infoButton, callButton, backButton;
    private RelativeLayout aboutPhoneLayout, deleteSelectLayout;
    private CustomCircleAvatarView avatarView,deleteAvatarView;

    /**
     * The conversation this bar belongs to; its phone number drives the name, avatar, call and
     * contact lookups.
     */
    private ItemSMS sms;
    private ArrayList<String> colorHexes;


    private Typeface boldTypeface;
    private Typeface regularTypeface;

    /**
     * Host activity, cast in onAttach; it receives the delete-all and cancel-select clicks.
     */
    private SmsActionListener actionListener;


    /**
     * Stores sms under the "screens" key, which onCreate reads back; arguments survive the
     * fragment being re-created.
     */
    public static DetailSmsFragment newInstance(ItemSMS sms) {
        DetailSmsFragment fragment = new DetailSmsFragment();
        Bundle args = new Bundle();
        args.putParcelable("screens", sms);
        fragment.setArguments(args);
        return fragment;
    }


    private void refreshScreen() {
    }

    /**
     * Starts the show animation only when the bar is GONE, so repeated calls while it is visible
     * do not restart it.
     */
    public void showDeleteSelect() {
        if(deleteSelectLayout.getVisibility() == View.GONE){
            showWithAnimation(deleteSelectLayout, 42, 200);
        }
    }

    /**
     * Called from onCreateView, after onCreate has set sms, so the phone number lookups below have
     * an item to read.
     */
    public void initViews(View view) {

        callButton = (ImageView) view.findViewById(R.id.btnCall);
        nameText = (TextView) view.findViewById(R.id.tvNameDetail);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        backText = (TextView) view.findViewById(R.id.tvBack);
        aboutPhoneLayout = (RelativeLayout) view.findViewById(R.id.relAboutPhone);
        infoButton = (ImageView) view.findViewById(R.id.btnInfo);
        contactButton = (ImageView) view.findViewById(R.id.btnContact);
        backLayout = (LinearLayout) view.findViewById(R.id.llBack);


        deleteSelectLayout = (RelativeLayout) view.findViewById(R.id.relDeleteSelect);
        titleNameText = (TextView) view.findViewById(R.id.tvTitleName);
        cancelSelectText = (TextView) view.findViewById(R.id.tvCancelMoreSelect);
        deleteAllText = (TextView) view.findViewById(R.id.tvDeleteAll);
        backButton = (ImageView) view.findViewById(R.id.btnBack);

        boldTypeface = SmsUtils.loadFont(getActivity(), "ROBOTO-BOLD.TTF");
        regularTypeface = SmsUtils.loadFont(getActivity(), "ROBOTO.TTF");
        titleText.setTypeface(boldTypeface);
        backText.setTypeface(regularTypeface);
        nameText.setTypeface(boldTypeface);
        deleteAllText.setTypeface(regularTypeface);
        cancelSelectText.setTypeface(regularTypeface);
        titleNameText.setTypeface(boldTypeface);


        backLayout.setOnClickListener(this);
        callButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        deleteSelectLayout.setOnClickListener(this);
        cancelSelectText.setOnClickListener(this);
        deleteAllText.setOnClickListener(this);



        titleText.setText(""+SmsUtils.getContactName(getActivity(), sms.getPhoneNumber()));
        titleNameText.setText(""+SmsUtils.getContactName(getActivity(), sms.getPhoneNumber()));

        avatarView = (CustomCircleAvatarView) view.findViewById(R.id.ccvd_avatar_contact);
        deleteAvatarView = (CustomCircleAvatarView) view.findViewById(R.id.ccvd_avatar_contact_delete);
        // Any failure loading either avatar is swallowed and the views keep the layout's image; if
        // the first load throws, the second is not attempted.
        try {
            avatarView.setImageBitmap(ContactAvatarLoader.loadAvatar(getActivity(), sms.getPhoneNumber()));
            deleteAvatarView.setImageBitmap(ContactAvatarLoader.loadAvatar(getActivity(), sms.getPhoneNumber()));
        }catch (Exception e){

        }

    }
    /**
     * Latest animation started by show or hide; each call overwrites it.
     */
    private AnimationRunner currentAnimation;
    /**
     * index picks an entry of AnimationType.values() by position, so the numbers passed in (42 to
     * show, 45 to hide) depend on the enum's declaration order. The view is made visible first so
     * the animation plays on a drawn view; time goes to setDuration.
     */
    public void showWithAnimation(View view, int index, int time) {
        view.setVisibility(View.VISIBLE);
        currentAnimation = AnimationBuilder
                .with(AnimationType.values()[index])
                .setDuration(time).setInterpolator(new AccelerateDecelerateInterpolator())
                .addListener(new ShowAnimListener(this))
                .into(view);

    }
     /**
      * View being hidden, read by HideAnimListener when the animation ends; a second hide before
      * the first ends replaces it, so both end callbacks act on the latest view.
      */
     View hidingView;
    // The view is hidden by HideAnimListener once the animation has ended
    public void hideWithAnimation(View view, int index, int time) {
        view.setVisibility(View.VISIBLE);
        hidingView = view;
        currentAnimation = AnimationBuilder
                .with(AnimationType.values()[index])
                .setDuration(time).setInterpolator(new AccelerateDecelerateInterpolator())
                .addListener(new HideAnimListener(this))
                .into(view);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement SmsActionListener, otherwise this cast throws
        // ClassCastException at attach time.
        actionListener = (SmsActionListener) activity;
    }



    @Override
    public void onClick(View view) {

        if (view == callButton) {
            // ACTION_CALL places the call directly rather than opening the dialer; a missing
            // handler is caught and reported with a toast.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + sms.getPhoneNumber()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Error. Please ics_call again!", Toast.LENGTH_LONG).show();
            }
        } else if (view == backLayout) {
            Intent iBack = new Intent(getActivity(), ScreenMainSmsActivity.class);
            // CLEAR_TOP brings an existing main screen forward and drops activities above it; this
            // activity is then finished and the transition override, applied right after finish,
            // replaces the default animation with the slide pair.
            iBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(iBack);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        } else if (view == contactButton) {
            // Toggles the about-phone panel: opening it blanks the title and moves the name into
            // the panel, closing it puts the name back in the title.
            if (aboutPhoneLayout.getVisibility() == View.VISIBLE) {
                aboutPhoneLayout.setVisibility(View.GONE);

                titleText.setText(""+SmsUtils.getContactName(getActivity(), sms.getPhoneNumber()));
            } else {
                titleText.setText("");
                nameText.setText(""+SmsUtils.getContactName(getActivity(), sms.getPhoneNumber()));

                aboutPhoneLayout.setVisibility(View.VISIBLE);
            }
        } else if (view == infoButton) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The id from findContactId is appended to the contacts content URI, so ACTION_VIEW
            // opens that contact's page.
            intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                    SmsUtils.findContactId(getActivity(), sms.getPhoneNumber())));
            getActivity().startActivity(intent);

        } else if(view == deleteSelectLayout){
            // Clicks on the selection bar itself are consumed without action
        } else if (view == cancelSelectText) {
            // The host is told to cancel as soon as the hide starts, not when it ends.
            hideWithAnimation(deleteSelectLayout, 45, 200);
            actionListener.onCancelSelect();
        } else if (view == deleteAllText){
            actionListener.onDeleteAll();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the ItemSMS stored by newInstance; a fragment built without newInstance has no
        // arguments to read here.
        sms = getArguments().getParcelable("screens");
        colorHexes = SmsUtils.getColorHexes();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyot_top_sms, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScreen();
    }


}
