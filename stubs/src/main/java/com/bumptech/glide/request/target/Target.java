// Stands in for Glide's Target: what a load goes into.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
