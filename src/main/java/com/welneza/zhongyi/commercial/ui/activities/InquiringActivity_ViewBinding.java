/*
 * Fills InquiringActivity's seven view fields from the views with matching ids in source:
 * emergency text, symptom input, photo grid, voice and upload areas, recorder and clip container.
 * It clears them again on unbind. Each lookup fails when its view is missing or is of another
 * type, so a layout lacking any of these ids cannot be bound.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.im.widget.EaseVoiceRecorderView;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class InquiringActivity_ViewBinding<T extends InquiringActivity> implements Unbinder {
  protected T target;

  public InquiringActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.inquiringEmergency = finder.findRequiredViewAsType(source, R.id.inquiring_emergency, "field 'inquiringEmergency'", TextView.class);
    target.inquiringEdit = finder.findRequiredViewAsType(source, R.id.inquiring_edit, "field 'inquiringEdit'", EditText.class);
    target.inquiringGrid = finder.findRequiredViewAsType(source, R.id.inquiring_grid, "field 'inquiringGrid'", UnScrollGridView.class);
    target.inquiringVoice = finder.findRequiredViewAsType(source, R.id.inquiring_voice, "field 'inquiringVoice'", LinearLayout.class);
    target.inquiringUpload = finder.findRequiredViewAsType(source, R.id.inquiring_upload, "field 'inquiringUpload'", LinearLayout.class);
    target.voiceRecorder = finder.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorder'", EaseVoiceRecorderView.class);
    target.voiceContaineer = finder.findRequiredViewAsType(source, R.id.voice_containeer, "field 'voiceContaineer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because target is already null. The fields are nulled so the
    // activity no longer references these views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inquiringEmergency = null;
    target.inquiringEdit = null;
    target.inquiringGrid = null;
    target.inquiringVoice = null;
    target.inquiringUpload = null;
    target.voiceRecorder = null;
    target.voiceContaineer = null;

    this.target = null;
  }
}
