/*
 * FileProvider subclass that adds no behaviour, so the library can register its own provider.
 */
package com.caldator.forumlibrary.provider;

import androidx.core.content.FileProvider;

public class ForumProvider extends FileProvider {
}
