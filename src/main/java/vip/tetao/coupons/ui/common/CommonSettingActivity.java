/*
 * Hosts several settings screens as fragments inside one activity, picked by the "ac" extra that
 * start() puts on the intent. initIntent maps each action to a fragment class and title. If the
 * action is unknown, or its login, phone or payee conditions fail, it falls back to onBackPressed.
 * replaceFragment swaps the fragment into R.id.frame, sets the title bar text and appends a
 * FragmentRecord to backStack. back() then rebuilds the previous screen by creating a new instance
 * of its class with its saved arguments. replaceFragment relies on backStack and titleView, which
 * onCreate sets up.
 */
package vip.tetao.coupons.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import smo.edian.libs.base.activity.BaseActivity;

import vip.tetao.coupons.R;
import vip.tetao.coupons.user.ScoreManager;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.ui.common.fragment.AboutFragment;
import vip.tetao.coupons.ui.common.fragment.BindAlipayFragment;
import vip.tetao.coupons.ui.common.fragment.PushSettingFragment;
import vip.tetao.coupons.ui.common.fragment.SettingFragment;
import vip.tetao.coupons.ui.common.fragment.SettleFragment;
import vip.tetao.coupons.ui.common.fragment.SingleWebFragment;

public class CommonSettingActivity extends BaseActivity {
    private TextView titleView;
    private ArrayList<FragmentRecord> backStack;

    /**
     * The data extra is added only when non-empty. From an Activity the slide-in-from-right
     * transition plays. From any other Context, FLAG_ACTIVITY_NEW_TASK is added, because Android
     * requires it to start an activity outside an activity task.
     */
    public static void start(Context context, String action, String data){
        Intent intent = new Intent(context, CommonSettingActivity.class);
        intent.putExtra("ac", action);
        if (!TextUtils.isEmpty(data))
            intent.putExtra("data", data);
        if (context instanceof Activity){
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, String action){
        start(context, action, null);
    }

    /**
     * Drops the top record and re-shows the one beneath it with the backward slide. It returns
     * false when one or no record remains, so onBackPressed lets the activity close. Example: with
     * the stack [Setting, About], About is removed and Setting is replaced in. replaceFragment
     * first removes the old Setting record and then re-adds it, leaving [Setting].
     */
    public boolean back() {
        int stackSize = backStack.size();
        if (stackSize > 1){
            backStack.remove(stackSize - 1);
            FragmentRecord record = backStack.get(stackSize - 2);
            // A null record is skipped by recursing. The next call removes it as the new top and
            // tries the record below.
            if (record == null){
                return back();
            }
            replaceFragment(record.fragmentClass, record.arguments, record.title, true, true);
        }
        return stackSize > 1;
    }


    @Override
    protected void loadData() {
        initIntent(getIntent());
        // The toolbar's left button goes through onBackPressed, so it walks the in-activity stack
        // before the activity closes.
        findViewById(R.id.left).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse slide, mirroring the entry transition used in start().
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void initIntent(Intent intent){

        String ac = intent.getStringExtra("ac");

        boolean logged = UserManager.getInstance().isLoggedIn();

        Bundle args = new Bundle();
        // Each branch shows its fragment and returns, so the first matching action wins.
        if ("bind_alipay".equals(ac) && logged){
            replaceFragment(BindAlipayFragment.class, args, "收款信息设置");
            return;
        }
        // Withdrawal needs four things: a logged-in user, a phone number greater than 0, loaded
        // score details and isAli() true. If any fails, the flow falls through to the later checks
        // and finally to onBackPressed.
        if ("settle".equals(ac)
                && logged && UserManager.getInstance().getUserInfo().getPhone() > 0
                && ScoreManager.getInstance().hasDetails() && ScoreManager.getInstance().getDetails().isAli()){
            replaceFragment(SettleFragment.class, args, "余额提现");
            return;
        }
        if ("setting".equals(ac)){
            replaceFragment(SettingFragment.class, args, "系统设置");
            return;
        }
        if ("push_setting".equals(ac) && logged) {
            replaceFragment(PushSettingFragment.class, args, "推送设置");
            return;
        }
        if ("web".equals(ac)){
            // The "data" extra is passed on to the web fragment under the same key.
            args.putString("data", intent.getStringExtra("data"));
            replaceFragment(SingleWebFragment.class, args, "免责声明");
            return;
        }
        if ("about".equals(ac)){
            replaceFragment(AboutFragment.class, args, "关于我们");
            return;
        }

        // Reached for an unknown action or a failed precondition. With an empty stack back()
        // returns false, so the activity simply closes.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!back()) {
            super.onBackPressed();
        }
    }



    @Override
    protected boolean useTranslucentStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        backStack = new ArrayList<>();
        titleView = findViewById(R.id.title);
    }

    /**
     * Shows a screen with no custom animation; initIntent uses this for the first screen.
     */
    public void replaceFragment(Class fragmentClass, Bundle args, String title){
        replaceFragment(fragmentClass, args, title, false, false);
    }

    /**
     * animate turns the custom animation on; backward picks the backward direction. The title is
     * shown and a record for the class is appended last.
     */
    public void replaceFragment(Class fragmentClass, Bundle args, String title, boolean backward, boolean animate) {
        if (fragmentClass == null)
            return;

        // Removing an earlier record of the same class keeps each class in the stack at most once.
        // Re-showing a screen moves it to the top instead of duplicating it. The break stops the
        // loop right after the removal, because continuing to iterate after a list removal would
        // throw ConcurrentModificationException.
        for (FragmentRecord fragmentRecord : backStack){
            if (fragmentRecord != null && fragmentRecord.fragmentClass != null
                    && fragmentClass.getName().equals(fragmentRecord.fragmentClass.getName())){
                backStack.remove(fragmentRecord);
                break;
            }
        }

        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor. If creation fails, the
            // method returns with the stack and title unchanged, but an earlier record of the
            // class has already been removed.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (fragment == null)
            return;
        if (args != null)
            fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate){
            if (backward){
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
        transaction.replace(R.id.frame, fragment);
        transaction.commit();
        titleView.setText(title);
        // The record keeps the same Bundle reference that was passed in, so back() hands that
        // object to the recreated fragment.
        backStack.add(new FragmentRecord(fragmentClass, args, title));
    }


    /**
     * Holds what back() needs to recreate a screen: its fragment class, arguments and title.
     */
    class FragmentRecord{
        public Class fragmentClass;
        public Bundle arguments;
        public String title;

        public FragmentRecord(Class fragmentClass, Bundle arguments, String title) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
            this.title = title;
        }
    }
}
