/*
 * Hosts a five-tab bottom switcher over one fragment container, and keeps an in-memory cart list
 * that is mirrored to the LitePal database. initView loads the stored CartBean rows, registers two
 * broadcast receivers and clicks the home tab. Tab clicks, the "com" broadcast and the back key
 * all end in setChioceItem, which hides every created fragment and then adds or shows the chosen
 * one. The "addCart" broadcast feeds addShopToCar, which updates mCartBeens and the badge count.
 * finish and onDestroy replace the stored cart rows with the list, and onDestroy also unregisters
 * the receivers.
 */
package cn.dalvivel.xygo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.UpdateManager;
import cn.dalvivel.xygo.entity.CartBean;
import cn.dalvivel.xygo.fragment.CarFragment;
import cn.dalvivel.xygo.fragment.GoodsFragment;
import cn.dalvivel.xygo.fragment.IndexFragment;
import cn.dalvivel.xygo.fragment.JieXiaoFragment;
import cn.dalvivel.xygo.fragment.MeFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

public class MainActivity extends BaseActivity {
    FrameLayout mMainFragmentContainer;
    LinearLayout mMainBottomeSwitcherContainer;
    LinearLayout mLlTabHome;
    public LinearLayout mLlAllGoods;
    LinearLayout mLlTabNewest;
    LinearLayout mLlTabCart;
    private TextView text_cart_count;
    LinearLayout mLlTabMe;
    LinearLayout mBottom;

    private FragmentManager fragmentManager;
    public IndexFragment fg1;
    public GoodsFragment fg2;
    public JieXiaoFragment fg3;
    public CarFragment fg4;
    public MeFragment fg5;

    /**
     * Index of the tab last chosen by setChioceItem; onKeyDown reads it to decide whether back
     * returns to tab 0 or starts the exit check.
     */
    private int fragmentNo = 0;
    /**
     * Static, so the value is shared across instances; it is true only during the two-second
     * window after a first back press on tab 0.
     */
    private static Boolean isExit = false;
    /**
     * Cart for the session, with at most one entry per gid; repeats raise that bean's count, and
     * the badge shows the list size, not the summed counts.
     */
    private ArrayList<CartBean> mCartBeens = new ArrayList<>();
    private Receiver receiver = new Receiver();
    private CarReceiver carReceiver = new CarReceiver();
    /**
     * 初始化ui
     */
    @Override
    protected void initView(RelativeLayout headView, RelativeLayout backBtn, RelativeLayout headerCenter, RelativeLayout headerRight, View childView,LinearLayout statubar) {
        fragmentManager = getSupportFragmentManager();
        mMainFragmentContainer.setOnClickListener(this);
        text_cart_count = (TextView) this.findViewById(R.id.text_cart_count);
        registerBoradcastReceiver();
        // The list is replaced with every stored CartBean row before the badge is set, so the
        // count shown at start is what finish or onDestroy last saved.
        mCartBeens.clear();
        mCartBeens.addAll(DataSupport.findAll(CartBean.class));
        setCarNum();

        // The click goes through the listener bound to mLlTabHome, so onClick selects tab 0 and
        // IndexFragment is created on this first pass.
        mLlTabHome.performClick();// 模拟一次点击，进入应用时选中第一个tab
        new UpdateManager(this).checkUpdateInfo();

    }
    /**
     * Maps each tab view id to its index; any other id, such as the fragment container's, matches
     * no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_home:
                setChioceItem(0);
                break;
            case R.id.ll_all_goods:
                setChioceItem(1);
                break;
            case R.id.ll_tab_newest:
                setChioceItem(2);
                break;
            case R.id.ll_tab_cart:
                setChioceItem(3);
                break;
            case R.id.ll_tab_me:
                setChioceItem(4);
                break;
        }
    }


    /**
     * Re-enables every tab, hides every created fragment, then disables the chosen tab's first two
     * children so it reads as selected. The fragment is created and added to the container on
     * first use, or shown otherwise. For example, index 4 with fg5 already present shows fg5 and
     * calls its initData, while the first visit only adds it. All steps go into one transaction
     * committed with commitAllowingStateLoss, so the switch does not throw if the state has
     * already been saved.
     */
    private void setChioceItem(int index){
        fragmentNo = index;
        Log.e("log","fragmentNo:"+fragmentNo);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        clearChioce(); // 重置选项
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                mLlTabHome.getChildAt(0).setEnabled(false);
                mLlTabHome.getChildAt(1).setEnabled(false);///不可点击啦
                if (fg1 == null) {
                    fg1 = new IndexFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg1);
                } else {
                    fragmentTransaction.show(fg1);
                }
                break;

            case 1:
                mLlAllGoods.getChildAt(0).setEnabled(false);
                mLlAllGoods.getChildAt(1).setEnabled(false);
                if (fg2 == null) {
                    fg2 = new GoodsFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg2);
                } else {
                    fragmentTransaction.show(fg2);
                }
                break;

            case 2:
                mLlTabNewest.getChildAt(0).setEnabled(false);
                mLlTabNewest.getChildAt(1).setEnabled(false);
                if (fg3 == null) {
                    fg3 = new JieXiaoFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg3);
                } else {
                    fragmentTransaction.show(fg3);
                }
                break;
            // The cart tab's two toggled views sit one level deeper, as children of child 1 of its
            // first child, so they are reached through nested casts.
            case 3:
                ((ViewGroup) ((ViewGroup) mLlTabCart.getChildAt(0)).getChildAt(1)).getChildAt(0).setEnabled(false);
                ((ViewGroup) ((ViewGroup) mLlTabCart.getChildAt(0)).getChildAt(1)).getChildAt(1).setEnabled(false);
                if (fg4 == null) {
                    fg4 = new CarFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg4);
                } else {
                    fragmentTransaction.show(fg4);
                }
                break;
            case 4:
                mLlTabMe.getChildAt(0).setEnabled(false);
                mLlTabMe.getChildAt(1).setEnabled(false);
                if (fg5 == null) {
                    fg5 = new MeFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg5);
                } else {
                    fragmentTransaction.show(fg5);
                    fg5.initData();//重新加载初始数据进行更新ui
                }
                break;
        }
        // Nothing runs until this commit, so the hide, add and show calls take effect together.
        fragmentTransaction.commitAllowingStateLoss();

    }


    /**
     * 将所有tab恢复为可用状态
     */
    private void clearChioce() {
        mLlTabHome.getChildAt(0).setEnabled(true);
        mLlTabHome.getChildAt(1).setEnabled(true);/// 可以点击啦
        mLlAllGoods.getChildAt(0).setEnabled(true);
        mLlAllGoods.getChildAt(1).setEnabled(true);
        mLlTabNewest.getChildAt(0).setEnabled(true);
        mLlTabNewest.getChildAt(1).setEnabled(true);
        ((ViewGroup) ((ViewGroup) mLlTabCart.getChildAt(0)).getChildAt(1)).getChildAt(0).setEnabled(true);
        ((ViewGroup) ((ViewGroup) mLlTabCart.getChildAt(0)).getChildAt(1)).getChildAt(1).setEnabled(true);
        mLlTabMe.getChildAt(0).setEnabled(true);
        mLlTabMe.getChildAt(1).setEnabled(true);
    }

    // 隐藏所有Fragment
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // The null checks skip fragments whose tab has never been opened.
        if (fg1 != null) {
            fragmentTransaction.hide(fg1);
        }
        if (fg2 != null) {
            fragmentTransaction.hide(fg2);
        }
        if (fg3 != null) {
            fragmentTransaction.hide(fg3);
        }
        if (fg4 != null) {
            fragmentTransaction.hide(fg4);
        }
        if (fg5 != null) {
            fragmentTransaction.hide(fg5);
        }
    }

    /**
     * 控制返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On any tab other than 0, back returns to tab 0; on tab 0 it runs the exit check. The
        // superclass handler is never called, and false is returned for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (fragmentNo != 0) {
                setChioceItem(0);
            } else {
                exitBy2Click();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }


    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // The first press sets isExit, shows the toast and schedules a reset after 2000 ms; a
        // second press while the flag is still set finishes the activity and kills the process.
        // Example: presses at 0 ms and 1500 ms exit, but presses at 0 ms and 2500 ms only start a
        // new window.
        Timer tExit = null;
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            // 利用timer定时器，实现的双击事件机制
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);

        } else {
            // finish runs before System.exit so that the overridden finish saves the cart before
            // the process ends.
            finish();
            System.exit(0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the view fields and click listeners that initView and onClick rely on.
        ButterKnife.bind(this);
    }

    /**
     * Returns the cart tab's x and y position in window coordinates.
     */
    public int[] getCar_location() {
        int[] ints = new int[2];
        mLlTabCart.getLocationInWindow(ints);
        return ints;
    }

    public LinearLayout getMainBottomeSwitcherContainer() {
        return mMainBottomeSwitcherContainer;
    }

    public LinearLayout getLlTabHome() {
        return mLlTabHome;
    }

    public LinearLayout getLlAllGoods() {
        return mLlAllGoods;
    }

    public LinearLayout getLlTabNewest() {
        return mLlTabNewest;
    }

    public LinearLayout getLlTabCart() {
        return mLlTabCart;
    }

    public LinearLayout getLlTabMe() {
        return mLlTabMe;
    }

    public LinearLayout getBottom() {
        return mBottom;
    }

    /**
     * "com" carries a tab index for Receiver, and "addCart" carries the item fields for
     * CarReceiver; both stay registered until onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com");
        //注册广播
        registerReceiver(receiver, myIntentFilter);

        IntentFilter myIntentFilter1 = new IntentFilter();
        myIntentFilter1.addAction("addCart");
        //注册广播
        registerReceiver(carReceiver, myIntentFilter1);
    }


    public class CarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any missing extra defaults to -1 and is passed into the CartBean unchanged.
            long gosid = intent.getLongExtra("gosid", -1);
            long gid = intent.getLongExtra("gid", -1);
            long period = intent.getLongExtra("period", -1);
            int priceArea = intent.getIntExtra("priceArea", -1);
            Log.e("log", "CarReceiver onReceive gosid:" + gosid);
            addShopToCar(new CartBean(gosid, gid, period,priceArea));

        }
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "name" extra holds a tab index. A missing extra (-1) returns at once, and a
            // value outside 0 to 4 hits the default case, so it is ignored. Valid indexes go
            // through performClick, and therefore through the same onClick path as a tap.
            int index = intent.getIntExtra("name", -1);

            if (index == -1) return;

            switch (index) {
                case 0:
                    mLlTabHome.performClick();
                    break;
                case 1:
                    mLlAllGoods.performClick();
                    break;
                case 2:
                    mLlTabNewest.performClick();
                    break;
                case 3:
                    mLlTabCart.performClick();
                    break;
                case 4:
                    mLlTabMe.performClick();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Deletes every stored CartBean row and then saves each bean in the list, so the table matches
     * the in-memory cart.
     */
    @Override
    public void finish() {
        DataSupport.deleteAll(CartBean.class);

        for (CartBean cartBean : mCartBeens) {
            cartBean.save();
        }

        super.finish();
    }

    /**
     * A bean whose gid is new gets count 1 and is appended; a known gid has its count raised
     * inside haveContaionBean. Example: adding gid 7 twice leaves one bean with count 2, and the
     * badge still shows 1.
     */
    public void addShopToCar(CartBean cartBean) {
        if (!haveContaionBean(cartBean)) {
            cartBean.setCount(1);
            mCartBeens.add(cartBean);
        }
        setCarNum();
    }




    public void setCarNum() {
        text_cart_count.setText(mCartBeens.size() + "");
    }

    /**
     * Matches on gid only, so gosid, period and priceArea of the incoming bean play no part. It
     * also has a side effect: on a match it raises that entry's count by one.
     */
    private boolean haveContaionBean(CartBean cartBean) {
        for (CartBean cartBean1 : mCartBeens) {
            Log.w("MainActivity", "cartBeen.getGid():" + cartBean1.getGosid());
            if ( cartBean1.getGid() == cartBean.getGid()) {
                cartBean1.setCount(cartBean1.getCount() + 1);
                return true;
            }
        }
        return false;
    }



    @Override
    public void onDestroy() {
        // Saves the cart the same way finish does, then unregisters both receivers registered in
        // initView.
        DataSupport.deleteAll(CartBean.class);

        for (CartBean cartBean : mCartBeens) {
            cartBean.save();
        }
        unregisterReceiver(receiver);
        unregisterReceiver(carReceiver);
        super.onDestroy();
    }

    public ArrayList<CartBean> getCartBeens() {
        return mCartBeens;
    }

    /**
     * Replaces the list reference without refreshing the badge; setCarNum has to be called for the
     * count to update.
     */
    public void setCartBeens(ArrayList<CartBean> cartBeens) {
        mCartBeens = cartBeens;
    }


    @Override
    protected int getChildLayoutRes() {
        return R.layout.activity_main;
    }
}
