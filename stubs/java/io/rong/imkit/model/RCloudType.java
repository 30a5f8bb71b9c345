package io.rong.imkit.model;

/**
 * Stand-in for the IM kit (not rebuilt): an item that the kit's lists show.
 */
public interface RCloudType {
}
