// Stands in for Glide's DataSource: where a loaded image came from.
package com.bumptech.glide.load;

public enum DataSource {
    /**
     * Only REMOTE here; Glide's enum also has LOCAL, MEMORY_CACHE and two disk-cache values.
     */
    REMOTE
}
