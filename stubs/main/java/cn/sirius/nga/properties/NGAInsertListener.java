package cn.sirius.nga.properties;

/**
 * Stand-in for the UC (NGA) ad SDK: the insert ad's listener.
 */
public interface NGAInsertListener extends NGAdListener {
}
