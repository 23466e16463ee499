package com.caldator.fryer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.activity.T31CookbookDetailsActivity;
import com.caldator.fryer.activity.T31CreateCookbookActivity;
import com.caldator.fryer.activity.T31MyCollectionActivity;
import com.caldator.fryer.activity.T31MyCookbookActivity;
import com.caldator.fryer.activity.T31SmartCookbookTopActivity;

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

    private static int rows(Activity a, int list) {
        FryerWorld.layout(a);
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void smartCookbookFavouriteShowsInCollectionAndOpensDetails() {
        FryerWorld.open(FryerOpen.T31_PID);
        Activity smart = Robolectric.buildActivity(T31SmartCookbookTopActivity.class).setup().get();
        FryerWorld.await(() -> rows(smart, R.id.t31_smart_recyclerview) == 2);
        assertEquals(2, ((LinearLayout) smart.findViewById(R.id.t31_smart_category_ll)).getChildCount());

        RecyclerView list = smart.findViewById(R.id.t31_smart_recyclerview);
        FryerWorld.afterDebounce();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.t31_item_cookbook_heart).performClick();
        FryerWorld.await(() -> smart.findViewById(com.ps.app.main.lib.R.id.lib_trans_loading).getVisibility() == View.GONE);

        smart.findViewById(R.id.t31_smart_my_collection).performClick();
        Activity collection = Robolectric.buildActivity(T31MyCollectionActivity.class,
                shadowOf(smart).getNextStartedActivity()).setup().get();
        FryerWorld.await(() -> rows(collection, R.id.t31_swipe_recyclerview) == 1);

        ((RecyclerView) collection.findViewById(R.id.t31_swipe_recyclerview))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(collection).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(T31CookbookDetailsActivity.class, open).setup().get();
        assertEquals("Crispy chicken wings",
                ((TextView) details.findViewById(R.id.t31_cookbook_details_tv_name)).getText().toString());
    }

    @Test
    public void ownRecipeWithPictureIsCreatedAndListed() throws Exception {
        FryerWorld.open(FryerOpen.T31_PID);
        Activity mine = Robolectric.buildActivity(T31MyCookbookActivity.class).setup().get();
        FryerWorld.await(() -> mine.findViewById(R.id.t31_no_data).getVisibility() == View.VISIBLE);

        FryerWorld.afterDebounce();
        mine.findViewById(R.id.t31_my_cookbook_create).performClick();
        Intent createIntent = shadowOf(mine).getNextStartedActivity();
        Activity create = Robolectric.buildActivity(T31CreateCookbookActivity.class, createIntent).setup().get();
        ((EditText) create.findViewById(R.id.t31_create_name)).setText("My chips");

        create.findViewById(R.id.t31_create_image).performClick();
        FryerWorld.clickInPopup(R.id.pop_photo_ll);
        File picture = File.createTempFile("recipe", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> picked = new ArrayList<>(List.of(picture.getPath()));
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        FryerWorld.await(() -> create.findViewById(com.ps.app.main.lib.R.id.lib_trans_loading).getVisibility() == View.GONE);

        create.findViewById(R.id.t31_create_temperature).performClick();
        FryerWorld.clickInPopup(R.id.pop_wheel_ok);
        create.findViewById(R.id.t31_create_time).performClick();
        FryerWorld.clickInPopup(R.id.pop_wheel_ok);
        create.findViewById(com.ps.app.main.lib.R.id.tv_left_right).performClick();
        FryerWorld.await(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        shadowOf(mine).receiveResult(createIntent, Activity.RESULT_OK, null);
        FryerWorld.await(() -> rows(mine, R.id.t31_my_cookbook_recyclerview) == 1);
        RecyclerView list = mine.findViewById(R.id.t31_my_cookbook_recyclerview);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.t31_item_cookbook_name);
        assertEquals("My chips", name.getText().toString());
    }
}
