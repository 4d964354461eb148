package com.TordaRo.AEGEE_Leon.ImageCrop;

/**
 * What the finger on a crop region is doing.
 */
enum CropAction {
    None, Move, Grow
}
