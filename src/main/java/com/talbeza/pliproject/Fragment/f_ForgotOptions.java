/*
 * Shows the two recovery choices as slowly rocking email and SMS icons. Tapping the email icon
 * swaps f_ForgotEmail into the fMain container, and tapping the SMS icon swaps in f_ForgotPhone.
 * Both use the same slide animations and neither is added to the back stack. The activity stored
 * in onAttach supplies the fragment manager for both taps.
 */
package com.talbeza.pliproject.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.talbeza.pliproject.R;

public class f_ForgotOptions extends Fragment {

    //Properties
    private View view;
    private FragmentActivity myContext;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment frForgotEmail, frForgotPhone;
    private ImageView ivSms, ivEmail;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_forgot_options, container, false);
        // Arguments are fromDegrees, toDegrees, pivotX and pivotY: a turn from 0 to 1 degree about
        // pixel (1,1) each 1000 ms. It repeats forever at constant speed.
        RotateAnimation animation1 = new RotateAnimation(0, +1, +1, +1);
        animation1.setInterpolator(new LinearInterpolator());
        animation1.setRepeatCount(Animation.INFINITE);
        animation1.setDuration(1000);

        // The mirror of the first animation, from 0 to -1 degree about (-1,-1), so the two icons
        // rock in opposite directions.
        RotateAnimation animation2 = new RotateAnimation(0, -1, -1, -1);
        animation2.setInterpolator(new LinearInterpolator());
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setDuration(1000);


        ivSms = (ImageView)view.findViewById(R.id.ivSms);
        ivEmail = (ImageView)view.findViewById(R.id.ivEmail);
        ivSms.setAnimation(animation1);
        ivEmail.setAnimation(animation2);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has bound both image views.
        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager = myContext.getSupportFragmentManager();
                frForgotEmail = new f_ForgotEmail();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                // replace is called without addToBackStack, so Back leaves the recovery flow
                // instead of returning here.
                fragmentTransaction.replace(R.id.fMain, frForgotEmail);
                fragmentTransaction.commit();
            }
        });

        ivSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager = myContext.getSupportFragmentManager();
                frForgotPhone = new f_ForgotPhone();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                fragmentTransaction.replace(R.id.fMain, frForgotPhone);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // The cast gives access to getSupportFragmentManager; a host that is not a
        // FragmentActivity throws ClassCastException.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

}
