/*
 * Writes the original-image switch state into the application setting on every change. The
 * fragment reads that same setting when it sets the switch.
 */
package com.bravero.xigua.fragment;

import android.widget.CompoundButton;

import com.bravero.xigua.XGApplication;

class PreferenceCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PublishFragment owner;

  PreferenceCheckListener(PublishFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    XGApplication.getInstance().setPublishOriginalImage(isChecked);
  }
}
