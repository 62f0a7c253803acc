/*
 * Polls every 200 ms until the media store knows the fragment's image, then starts the loader that
 * reads the image's coordinates.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.XGApplication;

class LoaderInitTask
  implements Runnable
{
  final PublishFragment owner;

  LoaderInitTask(PublishFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    // Gives up once retryDelayMs passes 5000, even if the image has just been found. Starting from
    // 200, 25 retries raise it to 5200.
    if ((this.owner.findImageUri(this.owner.imageUri) == null) || (this.owner.retryDelayMs > 5000L))
    {
      if (this.owner.retryDelayMs > 5000L)
      {
        // stop retrying once the time limit has passed
        XGApplication.getHandler().removeCallbacks(PublishFragment.loaderRetryTask);
        PublishFragment.loaderRetryTask = null;
        return;
      }
      this.owner.retryDelayMs = (200L + this.owner.retryDelayMs);
      XGApplication.getHandler().postDelayed(PublishFragment.loaderRetryTask, 200L);
      return;
    }
    // Found in time: start loader 0 with the fragment as its callbacks, then clear the shared
    // retry task.
    this.owner.getActivity().getLoaderManager().initLoader(0, null, this.owner);
    XGApplication.getHandler().removeCallbacks(PublishFragment.loaderRetryTask);
    PublishFragment.loaderRetryTask = null;
  }
}
