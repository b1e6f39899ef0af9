/*
 * Callback that receives the tapped photo's position in the index.
 */
package com.mivorio.dev674155.app787070;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener {
    void openPhoto(int position);
}
