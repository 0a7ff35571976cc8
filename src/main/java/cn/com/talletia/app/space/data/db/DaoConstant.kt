/*
 * One shared SpaceDao instance for callers of the db package.
 */
package cn.com.talletia.app.space.data.db

val spaceDaoImpl: SpaceDao = SpaceDao()
