/*
 * Tests GrxxActivity's profile: what it shows for a signed-in store user, and each way to edit it.
 * Text fields go through EditGrxxActivity, gender, birthday and city through dialogs, and the
 * avatar through gallery and crop results. Each edit is checked in three places: the StubBackend
 * store row, the "userinfo" prefs read by saved, and the screen. Dialogs are inspected by walking
 * their decor view for NumberPickers and Buttons, found by type and label rather than by id.
 */
package com.teldatec.teldatec.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.teldatec.teldatec.R;
import com.teldatec.teldatec.view.activity.EditGrxxActivity;
import com.teldatec.teldatec.view.activity.GrxxActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息: the profile shown, each kind of edit sent, saved and shown on return. */
public class UserProfileTest extends UserTest {

    private static String saved(String key) {
        SharedPreferences prefs = app().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Returns null when the key is absent, so a missing value fails any equals check.
        return prefs.getString(key, null);
    }

    private static void views(View view, Class<?> type, List<View> out) {
        // Depth-first in child order, so index 0 is the first wheel in the layout.
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    private static List<View> views(Dialog dialog, Class<?> type) {
        List<View> out = new ArrayList<>();
        views(dialog.getWindow().getDecorView(), type, out);
        return out;
    }

    private static String wheel(Dialog picker, int index) {
        NumberPicker wheel = (NumberPicker) views(picker, NumberPicker.class).get(index);
        // getValue is used as an index into the displayed values, which holds only while the
        // wheel's minimum is 0.
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    private static void confirm(Dialog picker) {
        for (View b : views(picker, Button.class)) {
            // Clicks every button labelled 确定 and does nothing if there is none; contentEquals
            // compares against the button's CharSequence.
            if ("确定".contentEquals(((Button) b).getText())) b.performClick();
        }
    }

    @Test
    public void aTextFieldIsEditedSentSavedAndShownOnReturn() throws Exception {
        signIn(1);
        GrxxActivity grxx = launch(GrxxActivity.class, new Intent(app(), GrxxActivity.class));
        String shown = texts(grxx.findViewById(R.id.content_container));
        // The whole collected text is the failure message, so a failed check prints everything the
        // screen shows.
        assertTrue(shown, shown.contains("张三") && shown.contains("10001") && shown.contains("1990-5-20") && shown.contains("男"));
        screenshot(grxx, "user-grxx");

        click(grxx, R.id.nicknamek);
        ShadowActivity.IntentForResult request = shadowOf(grxx).getNextStartedActivityForResult();
        // 801 is the request code that carries the edited value back to GrxxActivity.
        assertEquals(801, request.requestCode);
        EditGrxxActivity edit = launch(EditGrxxActivity.class, request.intent);
        EditText field = edit.findViewById(R.id.nickname);
        assertEquals("张三", field.getText().toString());
        field.setText("张小三");
        screenshot(edit, "user-edit-grxx");
        click(edit, R.id.fenxiangImageButton);
        // The edit screen finishes right after the tap; the save answer arrives later, hence the
        // wait.
        assertTrue(edit.isFinishing());
        waitUntil(() -> "张小三".equals(saved("nickname")));
        assertEquals("张小三", row("users", "uid", 1).get("nickname"));

        // Results are not routed between activities launched separately, so edit's result code and
        // intent are handed to grxx's onActivityResult by hand.
        shadowOf(grxx).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("张小三", text(grxx, R.id.nickname));
    }

    @Test
    public void genderBirthdayAndCityArePickedSentAndSaved() throws Exception {
        signIn(1);
        // user is the store's live row, so updates made by the server show up in it.
        Map<String, Object> user = row("users", "uid", 1);
        GrxxActivity grxx = launch(GrxxActivity.class, new Intent(app(), GrxxActivity.class));

        click(grxx, R.id.genderk);
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.radioNv).performClick();
        gender.findViewById(R.id.tv_finish).performClick();
        waitUntil(() -> "女".equals(saved("gender")));
        // The prefs keep the label 女 while the store holds "2", so the app converts between label
        // and code.
        assertEquals("2", str(user.get("gender")));

        click(grxx, R.id.birthk);
        Dialog birthday = ShadowDialog.getLatestDialog();
        assertEquals("1990", wheel(birthday, 0));
        assertEquals("5", wheel(birthday, 1));
        // The wheels open on the saved birthday, in year, month, day order.
        assertEquals("20", wheel(birthday, 2));
        confirm(birthday);
        // The screen and the prefs use a two-digit month, "05", even though the wheel showed 5.
        assertEquals("1990-05-20", text(grxx, R.id.birth));
        waitUntil(() -> "05".equals(saved("birthmonth")) && "20".equals(saved("birthday")) && "1990".equals(saved("birthyear")));
        assertEquals("05", user.get("birthmonth"));

        click(grxx, R.id.residecityk);
        // The city dialog appears only after a request answers, so the test waits for a dialog
        // other than the birthday one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != birthday);
        Dialog city = ShadowDialog.getLatestDialog();
        assertEquals("北京市", wheel(city, 0));
        screenshot(grxx, "user-grxx-city");
        confirm(city);
        // Confirming the first selection sends the same value for province and city.
        waitUntil(() -> "北京市".equals(user.get("resideprovince")) && "北京市".equals(user.get("residecity")));
        assertEquals("北京市", text(grxx, R.id.residecity));
    }

    @Test
    public void editsTheServerRefusesAreNotSaved() {
        signIn(1);
        // Changing the stored password makes the server refuse the app's saved credentials.
        row("users", "uid", 1).put("password", "changed-elsewhere");
        GrxxActivity grxx = launch(GrxxActivity.class, new Intent(app(), GrxxActivity.class));
        click(grxx, R.id.genderk);
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.radioNv).performClick();
        gender.findViewById(R.id.tv_finish).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The gender saved by signIn, "1", stays because the edit was refused.
        assertEquals("1", saved("gender"));

        // Cleared so the next wait is not met by the toast from the gender edit.
        ShadowToast.reset();
        // Launched directly with only the nickname extra that GrxxActivity would pass.
        EditGrxxActivity edit = launch(EditGrxxActivity.class, new Intent(app(), EditGrxxActivity.class).putExtra("nickname", "张三"));
        type(edit, R.id.nickname, "张小三");
        click(edit, R.id.fenxiangImageButton);
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张三", saved("nickname"));
    }

    @Test
    public void emptyBirthFieldsOpenThePickerAtItsDefaultDate() {
        signIn(2);
        GrxxActivity grxx = launch(GrxxActivity.class, new Intent(app(), GrxxActivity.class));
        click(grxx, R.id.birthk);
        Dialog birthday = ShadowDialog.getLatestDialog();
        // User 2 has empty birth fields, so the wheels open at the picker's own default year and
        // month.
        assertEquals("1988", wheel(birthday, 0));
        assertEquals("10", wheel(birthday, 1));
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndUploadedAsTheAvatar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn(1);
        GrxxActivity grxx = launch(GrxxActivity.class, new Intent(app(), GrxxActivity.class));
        click(grxx, R.id.headImgk);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.buttonLocal).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(grxx).getNextStartedActivityForResult();
        // Choosing the local picture asks for content with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        writeJpeg(picked);
        shadowOf(grxx).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(grxx).getNextStartedActivityForResult();
        // Once the picture is back, the app asks a crop activity to process it.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The test writes the JPEG to the crop's EXTRA_OUTPUT path itself, as a crop activity
        // would.
        writeJpeg(new File(output.getPath()));
        // An empty result intent is enough, since the app reads the output file it named.
        shadowOf(grxx).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // A non-empty avatar in the store shows that the upload was accepted.
        waitUntil(() -> !str(row("users", "uid", 1).get("avatar")).isEmpty());
        waitUntil(() -> !choose.isShowing());
    }

    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(88, 88, Bitmap.Config.ARGB_8888);
        // A small solid-colour bitmap compressed to real JPEG bytes, so anything that decodes the
        // file gets a valid image.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
