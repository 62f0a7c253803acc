/*
 * Finishes the fragment's publishActivity when run. PublishFragment posts it one second after
 * sending a subject.
 */
package com.bravero.xigua.fragment;

class FinishActivityTask
  implements Runnable
{
  final PublishFragment owner;

  FinishActivityTask(PublishFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.publishActivity.finish();
  }
}
