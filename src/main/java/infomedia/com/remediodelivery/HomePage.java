/*
 * Builds the home screen as a ViewPager with a tab strip, fed by OrdersPagerAdapter: position 0
 * lists new orders and position 1 the order history. setupWithViewPager takes the tab labels from
 * getPageTitle, so getItem and getPageTitle must keep the same position order.
 */
package infomedia.com.remediodelivery;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The staff member's home: the new orders and the order history, as two tabs.
 */
public class HomePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new OrdersPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    static class OrdersPagerAdapter extends FragmentPagerAdapter {

        OrdersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // so each page is built once and then reused; any position other than 0 gets the
            // history page.
            return position == 0 ? new NewOrders() : new OrderHistory();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "NEW ORDERS" : "ORDER HISTORY";
        }
    }
}
