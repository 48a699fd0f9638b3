/*
 * Starts HelpActivity with an index extra and checks which of its two pages is visible and the
 * action bar title, including after a tab switch. It then checks the privacy policy screen's title
 * and opening text.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Help with its two pages, and the privacy policy. */
public class HelpActivityTest extends AppTest {

    private HelpActivity help(int index) {
        // Index 1 opens the help page and index 2 the guidelines page.
        Intent intent = new Intent().putExtra("index", index);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    /** The visibility of the page at this position, after the tabs. */
    private static int page(HelpActivity help, int position) {
        // Pages are siblings that follow the TabLayout in the same parent, so position 0 is child
        // 1.
        return ((ViewGroup) help.findViewById(R.id.Tab).getParent()).getChildAt(1 + position).getVisibility();
    }

    @Test
    public void helpOpensOnTheTabItsIndexNames() {
        HelpActivity help = help(1);
        assertEquals(string(R.string.help), help.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, page(help, 0));
        assertEquals(View.GONE, page(help, 1));

        HelpActivity guidelines = help(2);
        assertEquals(string(R.string.SupportGuidelines), guidelines.getSupportActionBar().getTitle());
        assertEquals(View.GONE, page(guidelines, 0));
        assertEquals(View.VISIBLE, page(guidelines, 1));
        TabLayout tabs = guidelines.findViewById(R.id.Tab);
        // Selecting the first tab must both show its page and switch the title back to help.
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, page(guidelines, 0));
        assertEquals(string(R.string.help), guidelines.getSupportActionBar().getTitle());
    }

    @Test
    public void privacyPolicyShowsItsText() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(string(R.string.PrivacyPolicy), policy.getSupportActionBar().getTitle());
        ViewGroup content = policy.findViewById(android.R.id.content);
        // The policy text is the first child of the content frame's first child; only its opening
        // words are compared.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("This app is used by retailers"));
    }
}
