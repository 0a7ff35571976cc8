/*
 * Shared route and storage constants; JvmName exposes them to Java as static members of
 * SpaceInterfaceKt instead of the default SpaceInterfaceKtKt.
 */
@file:JvmName("SpaceInterfaceKt")

package cn.com.talletia.router.space

/**
 * Prefix of this module's route paths; SPACE_SERVICE is built from it.
 */
const val MODULE_NAME = "/cn_com_talletia_space"

/**
 * Resolves to "/cn_com_talletia_space/spaceService".
 */
const val SPACE_SERVICE = "$MODULE_NAME/spaceService"

const val MMKV_FILE = "space.mmkv"
