/*
 * Sign-in screen that checks that both fields are filled and the network is available. It then
 * queries UserMaster for a record whose UserName and Password equal the entered text, showing a
 * progress dialog until SignInQueryCallback handles the result. onCreateView must bind views
 * before wiring listeners and setting up the UI, since both use the fields it fills. The header
 * button pops the back stack.
 */
package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class SignInFragment extends Fragment implements View.OnClickListener {

    private EditText userNameField;
    private EditText passwordField;
    private Button loginButton;
    private ImageButton drawerButton;
    private View rootView;
    private TextView headerText;
    private AdView adView;

    public SignInFragment() {
    }

    private void initUi() {
        // The header button gets a back-arrow drawable to match its onClick action of popping the
        // back stack.
        drawerButton.setImageDrawable(getResources().getDrawable (R.drawable.backwordbtn));
        userNameField.setHintTextColor(getResources().getColor(R.color.white));
        passwordField.setHintTextColor(getResources().getColor(R.color.white));
        headerText.setText(R.string.fragment_sign_in);
        AppUtils.loadAd(adView);
    }

    private void validateAndLogin() {
        // A field counts as missing only when its text has zero length, so input made only of
        // spaces is accepted.
        if (userNameField.getText().toString().length() <= 0 || userNameField.getText().toString().isEmpty() || passwordField.getText().toString().length() <= 0 || passwordField.getText().toString().isEmpty()) {
            AppUtils.showToast(getActivity(), "Username and Password Required", Toast.LENGTH_SHORT);
            return;
        } else {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                queryUser();
            } else {
                AppUtils.showToast(getActivity(), "Sorry!!! You are not connected to internet", Toast.LENGTH_SHORT);
            }
        }
    }

    private void queryUser() {
        // SignInQueryCallback dismisses this dialog as soon as the query returns, whatever the
        // result.
        AppUtils.showProgressDialog("Please Wait", getActivity());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("UserMaster");
        query.whereEqualTo("UserName", userNameField.getText().toString());
        query.whereEqualTo("Password", passwordField.getText().toString());
        // The query runs in the background, so this method returns at once and the result arrives
        // in SignInQueryCallback.done.
        query.findInBackground(new SignInQueryCallback(this));
    }

    private void bindViews() {
        drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
        headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
        userNameField = (EditText) rootView.findViewById(R.id.ET_userName);
        passwordField = (EditText) rootView.findViewById(R.id.ET_password);
        loginButton = (Button) rootView.findViewById(R.id.LoginSubmitBtn);
        adView = (AdView) rootView.findViewById(R.id.adView);
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        bindViews();
        bindListeners();
        initUi();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LoginSubmitBtn:
                validateAndLogin();
                break;
            case R.id.Drawer_imgBtn:
                ((MainActivity) getActivity()).popBackStack();
                break;
            default:
        }
    }
}
