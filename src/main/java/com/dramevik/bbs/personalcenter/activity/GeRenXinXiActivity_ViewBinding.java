/*
 * Finds each view of the personal-info screen under a root view, stores it in the matching field
 * of the target activity, and nulls those same fields again on unbind. The one-argument
 * constructor uses the activity's window decor view as the root, so the content view must already
 * be set when it runs. Every lookup is required: a missing id or a view of another class makes
 * Utils.findRequiredViewAsType throw, and the quoted field name appears in that error. unbind
 * works once; a second call throws because target is already null.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.CropImageView;

public class GeRenXinXiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until unbind; its null value is what marks the bindings as
   * cleared.
   */
  private GeRenXinXiActivity target;

  @UiThread
  public GeRenXinXiActivity_ViewBinding(GeRenXinXiActivity target) {
    // The decor view is the root of the whole window, so any id inflated by setContentView can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeRenXinXiActivity_ViewBinding(GeRenXinXiActivity target,
                                        View source) {
    // Stored before the lookups so that unbind can reach the activity later.
    this.target = target;

    // Lookups run in this order and stop at the first failure, so the fields before a failing id
    // stay assigned and the rest stay as they were.
    target.ivGoBack = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.layoutNickname = Utils.findRequiredViewAsType(source, R.id.layout_nickname, "field 'layoutNickname'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.layoutGrade = Utils.findRequiredViewAsType(source, R.id.layout_grade, "field 'layoutGrade'", LinearLayout.class);
    target.tvMedal = Utils.findRequiredViewAsType(source, R.id.tv_medal, "field 'tvMedal'", TextView.class);
    target.layoutMedal = Utils.findRequiredViewAsType(source, R.id.layout_medal, "field 'layoutMedal'", LinearLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.layoutSex = Utils.findRequiredViewAsType(source, R.id.layout_sex, "field 'layoutSex'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.layoutBirthday = Utils.findRequiredViewAsType(source, R.id.layout_birthday, "field 'layoutBirthday'", LinearLayout.class);
    target.tvHomeLocation = Utils.findRequiredViewAsType(source, R.id.tv_home_location, "field 'tvHomeLocation'", TextView.class);
    target.layoutHomeLocation = Utils.findRequiredViewAsType(source, R.id.layout_home_location, "field 'layoutHomeLocation'", LinearLayout.class);
    target.tvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'tvBio'", TextView.class);
    target.layoutBio = Utils.findRequiredViewAsType(source, R.id.layout_bio, "field 'layoutBio'", LinearLayout.class);
    target.tvRenzhen = Utils.findRequiredViewAsType(source, R.id.tv_renzhen, "field 'tvRenzhen'", TextView.class);
    target.layoutRenzhen = Utils.findRequiredViewAsType(source, R.id.layout_renzhen, "field 'layoutRenzhen'", LinearLayout.class);
    target.tvCarRenzhen = Utils.findRequiredViewAsType(source, R.id.tv_car_renzhen, "field 'tvCarRenzhen'", TextView.class);
    target.layoutCarRenzhen = Utils.findRequiredViewAsType(source, R.id.layout_car_renzhen, "field 'layoutCarRenzhen'", LinearLayout.class);
    target.tvTimeRegister = Utils.findRequiredViewAsType(source, R.id.tv_time_register, "field 'tvTimeRegister'", TextView.class);
    target.tvTimeLastPost = Utils.findRequiredViewAsType(source, R.id.tv_time_last_post, "field 'tvTimeLastPost'", TextView.class);
    target.tvTimeLastLogin = Utils.findRequiredViewAsType(source, R.id.tv_time_last_login, "field 'tvTimeLastLogin'", TextView.class);
    // The view under this id must be the app's CropImageView class, not a plain ImageView, or the
    // typed lookup fails.
    target.ivCropImage = Utils.findRequiredViewAsType(source, R.id.iv_crop_image, "field 'ivCropImage'", CropImageView.class);
    target.tvCropImageSave = Utils.findRequiredViewAsType(source, R.id.tv_crop_image_save, "field 'tvCropImageSave'", TextView.class);
    target.layCropImage = Utils.findRequiredViewAsType(source, R.id.lay_crop_image, "field 'layCropImage'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be nulled at once while the views are still cleared
    // through the local.
    GeRenXinXiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no references to these views, and any code that reads these
    // fields after unbind sees null.
    target.ivGoBack = null;
    target.tvMainTitle = null;
    target.ivHeader = null;
    target.layoutHeader = null;
    target.tvNickname = null;
    target.layoutNickname = null;
    target.tvName = null;
    target.tvGrade = null;
    target.layoutGrade = null;
    target.tvMedal = null;
    target.layoutMedal = null;
    target.tvSex = null;
    target.layoutSex = null;
    target.tvBirthday = null;
    target.layoutBirthday = null;
    target.tvHomeLocation = null;
    target.layoutHomeLocation = null;
    target.tvBio = null;
    target.layoutBio = null;
    target.tvRenzhen = null;
    target.layoutRenzhen = null;
    target.tvCarRenzhen = null;
    target.layoutCarRenzhen = null;
    target.tvTimeRegister = null;
    target.tvTimeLastPost = null;
    target.tvTimeLastLogin = null;
    target.ivCropImage = null;
    target.tvCropImageSave = null;
    target.layCropImage = null;
  }
}
