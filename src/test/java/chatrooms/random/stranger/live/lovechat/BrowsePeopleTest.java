/*
 * Drives the browse flow against the Firebase root. Each test empties the root, adds users under
 * push keys, and opens ChatterListActivity. It idles the main looper so the single-value read has
 * filled the list before anything is checked. From there it follows a row tap into
 * ImageViewPagerAcitivity, and from the pager's chat button into ChatRoomThreadActivity. It also
 * covers the love and like buttons and the empty database.
 */
package chatrooms.random.stranger.live.lovechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowsePeopleTest {

    /**
     * One root reference serves both the writes here and the read ChatterListActivity makes, so
     * both see the same data.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    @Before
    public void emptyDatabase() {
        // Writing null deletes everything under the root, so counts depend only on what each test
        // adds.
        root.setValue(null);
    }

    private void addUser(String name) {
        // Push keys are unique and sort in creation order, so the list comes back in insertion
        // order, Ann before Eva. The key is used both as the child name and as the User's id.
        String key = root.push().getKey();
        root.child(key).setValue(new User(key, name, "default_image", 25, "Rome", "italian"));
    }

    private ChatterListActivity showList() {
        ChatterListActivity list = Robolectric.buildActivity(ChatterListActivity.class).setup().get();
        // Idling lets the listener's onDataChange fill Util.puserList and notify the adapter
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private ImageViewPagerAcitivity openPager(int position) {
        // Only the position extra is set, as the list's row tap does, but without going through
        // the list.
        Intent intent = new Intent().putExtra("position", position);
        return Robolectric.buildActivity(ImageViewPagerAcitivity.class, intent).setup().get();
    }

    @Test
    public void listedUserOpensThePagerAndTheCurrentPageOpensTheChat() {
        // The checks below expect this to leave one user listed ahead of Ann, which gives three
        // rows with Ann at index 1 and Eva at index 2.
        Util.storeDataInFireBase();
        addUser("Ann");
        addUser("Eva");
        ChatterListActivity list = showList();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);

        assertEquals(3, recycler.getChildCount());
        RecyclerView.ViewHolder second = recycler.findViewHolderForAdapterPosition(1);
        assertEquals("Ann", ((TextView) second.itemView.findViewById(R.id.name)).getText().toString());
        second.itemView.performClick();
        // Robolectric records the started intent instead of launching it, so the pager is built
        // from that intent by hand below.
        Intent pagerIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageViewPagerAcitivity.class.getName(), pagerIntent.getComponent().getClassName());

        ImageViewPagerAcitivity pager = Robolectric.buildActivity(ImageViewPagerAcitivity.class, pagerIntent).setup().get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        // The pager opens on index 1, the row that was tapped.
        assertEquals(1, viewPager.getCurrentItem());
        // Moving to index 2 checks that the chat button follows the current page and not the page
        // the pager opened on.
        viewPager.setCurrentItem(2);
        pager.findViewById(R.id.chat).performClick();

        Intent chat = shadowOf(pager).getNextStartedActivity();
        assertEquals(ChatRoomThreadActivity.class.getName(), chat.getComponent().getClassName());
        // The chosen user arrives whole, as the Serializable "botUser" extra.
        assertEquals("Eva", ((User) chat.getSerializableExtra("botUser")).getName());
    }

    @Test
    public void loveAndLikeChangeTheirIconAndSaySo() {
        addUser("Ann");
        showList();
        // showList runs first, so Util.puserList holds Ann before the pager is built at index 0.
        ImageViewPagerAcitivity pager = openPager(0);

        ImageButton love = (ImageButton) pager.findViewById(R.id.love);
        love.performClick();
        // getCreatedFromResId tells which drawable resource the button now shows.
        assertEquals(R.drawable.ic_favorite_red, shadowOf(love.getDrawable()).getCreatedFromResId());
        assertEquals("Shared your Love Successfully!", ShadowToast.getTextOfLatestToast());

        ImageButton like = (ImageButton) pager.findViewById(R.id.like);
        like.performClick();
        assertEquals(R.drawable.ic_thumb_yellow, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals("Successfully Liked!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyDatabaseGivesAnEmptyList() {
        ChatterListActivity list = showList();

        // With no children, onDataChange clears the list and adds nothing, so no rows are bound.
        assertEquals(0, Util.puserList.size());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildCount());
    }
}
