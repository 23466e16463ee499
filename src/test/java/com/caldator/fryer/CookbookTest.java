/*
 * Drives the fryer module's recipe screens under Robolectric, starting each test from
 * FryerWorld.open, which resets the clouds, signs in and opens the T31 fryer from the device list.
 * Screens are reached in one of two ways: FryerWorld.next builds whatever activity the previous
 * screen just started, or the test builds an activity directly from a captured intent. Server
 * answers come back asynchronously, so checks of loaded data first wait in FryerWorld.await, which
 * pumps the main looper until the condition holds or ten seconds pass. Taps on debounced controls
 * are preceded by FryerWorld.afterDebounce so the app does not drop them.
 */
package com.caldator.fryer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.activity.T31CookbookDetailsActivity;
import com.caldator.fryer.activity.T31CreateCookbookActivity;
import com.caldator.fryer.activity.T31MyCollectionActivity;
import com.caldator.fryer.activity.T31MyCookbookActivity;
import com.caldator.fryer.activity.T31SmartCookbookTopActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The recipe screens against the stand-in recipe server: the smart cookbook by category, a
 * favourite that then shows in the collection, a recipe's details, and a recipe of one's own
 * made with a picture and then listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CookbookTest {

    /**
     * Counts the rows of the list with the given id. The screen is laid out first because the
     * later findViewHolderForAdapterPosition calls only find rows that have been bound; the count
     * itself is read from the adapter.
     */
    private static int rows(Activity a, int list) {
        FryerWorld.layout(a);
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void smartCookbookFavouriteShowsInCollectionAndOpensDetails() {
        // The device list that open returns is not used here, because the smart cookbook is built
        // directly after the account is signed in.
        FryerWorld.open(FryerOpen.T31_PID);
        Activity smart = Robolectric.buildActivity(T31SmartCookbookTopActivity.class).setup().get();
        // The recipes arrive later, so the test waits for two rows and then expects two children
        // in the category strip.
        FryerWorld.await(() -> rows(smart, R.id.t31_smart_recyclerview) == 2);
        assertEquals(2, ((LinearLayout) smart.findViewById(R.id.t31_smart_category_ll)).getChildCount());

        RecyclerView list = smart.findViewById(R.id.t31_smart_recyclerview);
        // The heart is tapped within 850 ms of the screen being built, inside the debounce window,
        // so the test sleeps first or the tap would be ignored.
        FryerWorld.afterDebounce();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.t31_item_cookbook_heart).performClick();
        // The loading overlay going back to GONE marks the end of the favourite request, so the
        // collection opened next already holds the recipe.
        FryerWorld.await(() -> smart.findViewById(com.ps.app.main.lib.R.id.lib_trans_loading).getVisibility() == View.GONE);

        smart.findViewById(R.id.t31_smart_my_collection).performClick();
        Activity collection = FryerWorld.next(smart, T31MyCollectionActivity.class);
        // The collection holds just the recipe favourited above.
        FryerWorld.await(() -> rows(collection, R.id.t31_swipe_recyclerview) == 1);

        // the swipe list wraps each row; the row's own view takes the click
        View row = ((RecyclerView) collection.findViewById(R.id.t31_swipe_recyclerview))
                .findViewHolderForAdapterPosition(0).itemView;
        ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_content)).getChildAt(0).performClick();
        Activity details = FryerWorld.next(collection, T31CookbookDetailsActivity.class);
        // The name comes from the server's data for the opened recipe, which shows that the
        // details screen loaded the recipe chosen from the collection.
        assertEquals("Crispy chicken wings", FryerWorld.text(details, R.id.t31_cookbook_details_tv_name));
    }

    @Test
    public void ownRecipeWithPictureIsCreatedAndListed() throws Exception {
        FryerWorld.open(FryerOpen.T31_PID);
        // The account starts with no recipes of its own, so the empty view must show before
        // anything is created.
        Activity mine = Robolectric.buildActivity(T31MyCookbookActivity.class).setup().get();
        // the first load has ended (so the later refresh can start) and found no recipes
        FryerWorld.await(() -> mine.findViewById(R.id.t31_no_data).getVisibility() == View.VISIBLE
                && ((RefreshLayout) mine.findViewById(R.id.t31_cookbook_refreshLayout)).getState() == RefreshState.None);

        FryerWorld.afterDebounce();
        mine.findViewById(R.id.t31_my_cookbook_create).performClick();
        // The create screen is built from the exact intent the list started, so that receiveResult
        // further down can be matched against it.
        Intent createIntent = shadowOf(mine).getNextStartedActivity();
        Activity create = Robolectric.buildActivity(T31CreateCookbookActivity.class, createIntent).setup().get();
        ((EditText) create.findViewById(R.id.t31_create_name)).setText("My chips");

        // The image tap shows a photo popup; its pop_photo_ll entry starts a picker for a result,
        // which is answered below.
        create.findViewById(R.id.t31_create_image).performClick();
        FryerWorld.clickInPopup(R.id.pop_photo_ll);
        // A four-byte temporary file is the picked image; only its path travels to the screen,
        // inside the selectItems list.
        File picture = File.createTempFile("recipe", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        // Answers the picker with RESULT_OK and a one-element path list, which is the form the
        // create screen reads; the loading overlay hides once the picture has been handled.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(List.of(picture.getPath()))));
        FryerWorld.await(() -> create.findViewById(com.ps.app.main.lib.R.id.lib_trans_loading).getVisibility() == View.GONE);

        // The temperature and time wheels are confirmed with their preset values; the test never
        // turns them.
        create.findViewById(R.id.t31_create_temperature).performClick();
        FryerWorld.clickInPopup(R.id.pop_wheel_ok);
        create.findViewById(R.id.t31_create_time).performClick();
        FryerWorld.clickInPopup(R.id.pop_wheel_ok);
        // The title bar's right-hand action saves the recipe, and the screen then finishes with
        // RESULT_OK.
        create.findViewById(com.ps.app.main.lib.R.id.tv_left_right).performClick();
        FryerWorld.await(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // Returns RESULT_OK to the list for the create intent; this result makes the list reload,
        // and the earlier wait for RefreshState.None let that reload start.
        shadowOf(mine).receiveResult(createIntent, Activity.RESULT_OK, null);
        FryerWorld.await(() -> rows(mine, R.id.t31_my_cookbook_recyclerview) == 1);
        View row = ((RecyclerView) mine.findViewById(R.id.t31_my_cookbook_recyclerview)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("My chips", FryerWorld.text(row, R.id.t31_item_cookbook_name));
    }
}
