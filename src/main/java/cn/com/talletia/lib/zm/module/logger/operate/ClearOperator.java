/*
 * Clears log files by handing each file, together with the name generator, to a ClearFilter. The
 * filter is filled with the file first and then runs its filter step. operate then logs the result
 * and returns the same file object.
 */
package cn.com.talletia.lib.zm.module.logger.operate;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.log.naming.FileNameGenerator;
import cn.com.talletia.lib.log.opera.file.BaseFileOperator;

import java.io.File;

public class ClearOperator extends BaseFileOperator {

    private ClearFilter<File> filter;
    FileNameGenerator fileNameGenerator;

    public ClearOperator(FileNameGenerator generator, ClearFilter<File> filter) {
        super();
        this.filter = filter;
        fileNameGenerator = generator;
    }

    @Override
    public File operate(File file) {

        // fillInFilter must run before filter(), so that the filter knows which file and which
        // generator to work with.
        filter.fillInFilter(fileNameGenerator, file);
        filter.filter();
        LogTools.e("Operator", "ClearOperator:operate 结束:" + file + " ==> " + hasChildOprator());
        return file;
    }

    /**
     * fillInFilter and filter return the filter itself, so calls can be chained.
     */
    public interface ClearFilter<T> {
        ClearFilter<T> fillInFilter(FileNameGenerator<T> fileNameGenerator, T file);

        ClearFilter<T> filter();

        int filterKey(FileNameGenerator<T> fileNameGenerator, T file);

        void release();
    }

}
