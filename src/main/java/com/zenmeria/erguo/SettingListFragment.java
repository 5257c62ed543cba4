/*
 * Shows the current user's nickname and avatar on a settings screen and sends taps on its rows to
 * other screens through ForwardHelper. onCreateView inflates the layout, wires the click targets,
 * finds the avatar and name views, then fills them with refreshUserInfo. onResume fills them again
 * so a change made elsewhere appears when the fragment returns. The user is read from UserDataMan
 * on every refresh rather than kept in a field, so the fragment holds only view references and a
 * few counters.
 */
package com.zenmeria.erguo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.Timer;

public class SettingListFragment extends Fragment {
    public final Handler handler = new Handler();
    /**
     * Reset to 0 on every onResume.
     */
    public long elapsedTime = 0;
    public Timer closeTimer;
    public TextView timerText;
    public RelativeLayout itemLayout;
    public TextView subtitleText;
    public ConstraintLayout vipBar;
    public boolean initialized = false;
    public TextView labelText;
    public ImageView iconView;
    public View containerView;
    public ImageView loginArr;
    public ImageView userImg;
    public TextView userText;

    public final void doNothing(String value) {
    }

    /**
     * Appends the key to the end of a fixed custom-scheme URI and tries to open it. If
     * startActivity throws, for example because no installed app handles that scheme, it returns
     * false instead of crashing, so the caller can fall back.
     */
    public boolean openQqQrCode(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View root = inflater.inflate(R.layout.wo, container, false);
        vipBar = root.findViewById(R.id.rlVipBar);
        vipBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.openVip(getActivity());
            }
        });
        // The avatar and the rl1 row both use the same helper, which ends the session and opens
        // login.
        root.findViewById(R.id.img_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.logoutAndOpenLogin(getActivity());
            }
        });
        root.findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.logoutAndOpenLogin(getActivity());
            }
        });
        // These lookups must come before refreshUserInfo, which writes to both views and would
        // throw on null fields.
        userImg = root.findViewById(R.id.img_avatar);
        userText = root.findViewById(R.id.newLogin);
        refreshUserInfo();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the user again so a login or logout done on another screen shows up when this
        // fragment is back in the foreground.
        refreshUserInfo();
        elapsedTime = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final void checkNetworkConnection() {
        // Only shows a toast and doesn't stop the caller from going on.
        if (!AndroidUtils.isNetworkConnected((getActivity()))) {
            ToastUtils.show("网络连接失败");
        }
    }

    /**
     * With no user, it shows the login prompt, removes the end drawable and sets the default
     * avatar. With a user, it shows the nickname, puts moreicon after the text and loads a cropped
     * head image. It needs an attached activity because it calls getActivity().getDrawable.
     */
    public final void refreshUserInfo() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            userText.setText("立即登录");
            userText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            userImg.setImageResource(R.drawable.default_avatar);
            return;
        }
        userText.setText(user.getNickname());
        Drawable img = getActivity().getDrawable(R.drawable.moreicon);
        userText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        ImageManager.loadCroppedImage(userImg, user.getHeadImgUrl());
    }

    public final void refreshTimerLabel() {
        // A non-null remaining-time text from the system settings replaces the label, and null
        // falls back to the fixed default text. timerText must be set before this is called.
        String remainText = SystemSettingDataMan.getInstance().getTimerRemainText();
        if (remainText != null) {
            timerText.setText(remainText);
            return;
        }
        timerText.setText("定时关闭");
    }

    /**
     * Takes a View, as a click handler does, but ignores it and just opens the settings screen.
     */
    public void onSettingsClick(View view) {
        ForwardHelper.openSetting(getActivity());
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
