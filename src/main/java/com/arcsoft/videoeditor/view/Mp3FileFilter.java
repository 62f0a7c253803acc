/*
 * Accepts a file name only when Utils2.getFileExtension returns exactly ".mp3", compared
 * case-sensitively.
 */
package com.arcsoft.videoeditor.view;

import app.io.Utils2;

import java.io.File;
import java.io.FilenameFilter;

class Mp3FileFilter
  implements FilenameFilter
{
  Mp3FileFilter(VEMusicView musicView)
  {
  }

  public boolean accept(File dir, String name)
  {
    return ".mp3".equals(Utils2.getFileExtension(name));
  }
}
