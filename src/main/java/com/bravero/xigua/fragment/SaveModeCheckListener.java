/*
 * Saves the save-to-device switch state both in the application and in preferences. The image or
 * video setting is chosen by the fragment's publishType at the moment of the change.
 */
package com.bravero.xigua.fragment;

import android.widget.CompoundButton;

import com.bravero.xigua.XGApplication;

class SaveModeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PublishFragment owner;

  SaveModeCheckListener(PublishFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // publishType 0 uses the image setting; any other value uses the video setting.
    if (this.owner.publishType == 0)
    {
      XGApplication.getInstance().setSaveImage(isChecked);
      this.owner.saveImageSetting(isChecked);
    }
    else
    {
      XGApplication.getInstance().setSaveVideo(isChecked);
      this.owner.saveVideoSetting(isChecked);
    }
  }
}
