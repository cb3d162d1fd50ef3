/*
 * Shows the top bar of the new-message screen: a recipient number field, a cancel link back to the
 * main screen, and a button that opens the system contact picker. newInstance stores an ItemSMS in
 * the arguments and onCreate reads it back; onCreateView inflates the layout and wires the views
 * in initViews. The picker is started on the activity with request code 1, so the host activity
 * gets the result and can fill the field through setNumberFrom. Other code reads the typed
 * recipient through getNumber.
 */
package com.selvevik.os10.emoji.sms.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.screens.ScreenMainSmsActivity;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import java.util.ArrayList;

public class NewSmsFragment extends Fragment implements View.OnClickListener , View.OnTouchListener{



    private EditText numberInput;
    private ImageView addPhoneButton;
    private ItemSMS sms;
    private TextView cancelText;
    private TextView toNumberText;
    private TextView titleText;

    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private ArrayList<String> colorHexes;

    /**
     * Request code for the contact picker; the activity's onActivityResult sees this value.
     */
    private int pickRequestCode = 1;




    public static NewSmsFragment newInstance(ItemSMS sms) {
        NewSmsFragment fragment = new NewSmsFragment();
        Bundle args = new Bundle();
        args.putParcelable("screens", sms);
        fragment.setArguments(args);
        return fragment;
    }


    private void refreshScreen() {
    }

    /**
     * Returns the field text with surrounding whitespace removed; a blank or whitespace-only field
     * gives an empty string.
     */
    public String getNumber() {
        String number = numberInput.getText().toString().trim();
        if(number.equalsIgnoreCase("")) {
            return "";
        }
        return number;
    }

    public void initViews(View view) {
        cancelText = (TextView) view.findViewById(R.id.tvCancelNew);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        toNumberText = (TextView) view.findViewById(R.id.tvToNumber);
        numberInput = (EditText)view.findViewById(R.id.tvNumberSend);
        addPhoneButton = (ImageView) view.findViewById(R.id.btnAddPhone);

        cancelText.setOnClickListener(this);
        addPhoneButton.setOnClickListener(this);

        boldTypeface = SmsUtils.loadFont(getActivity(), "ROBOTO-BOLD.TTF");
        regularTypeface = SmsUtils.loadFont(getActivity(), "ROBOTO.TTF");

        cancelText.setTypeface(regularTypeface);
        toNumberText.setTypeface(regularTypeface);
        titleText.setTypeface(boldTypeface);
        numberInput.setTypeface(regularTypeface);
        numberInput.setOnTouchListener(this);

    }

    /**
     * Puts the item's name, not its phone number, into the recipient field.
     */
    public void setNumberFrom(ItemSMS sms) {
        numberInput.setText(""+sms.getName());
    }

    @Override
    public void onClick(View view) {

        if (view == cancelText) {
            Intent iBack = new Intent(getActivity(), ScreenMainSmsActivity.class);
            iBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(iBack);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        } else if (view == addPhoneButton) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Started on the activity rather than this fragment, so the result arrives in the
            // activity's onActivityResult with request code 1 unchanged.
            getActivity().startActivityForResult(intent, pickRequestCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sms = getArguments().getParcelable("screens");
        colorHexes = SmsUtils.getColorHexes();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyot_sms_top_new, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScreen();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v == numberInput){
            numberInput.setFocusable(true);
        }
        return false;
    }
}
