/*
 * Inserts or deletes an item slot at a given offset in an indexed collection.
 */
package com.arcsoft.scenenavigator;

public interface IItemOperation
{
	void deleteItem(int nOffset);

	void insertItem(int nOffset);
}
