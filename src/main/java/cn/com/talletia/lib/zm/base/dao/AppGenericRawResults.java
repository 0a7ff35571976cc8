/*
 * Wraps a GenericRawResults and passes each call through to it, except that getResults and
 * getFirstResult share one cached list. Whichever of the two runs first reads all rows from the
 * wrapped results into that list, and every later call to either one returns the same list.
 */
package cn.com.talletia.lib.zm.base.dao;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.GenericRawResults;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class AppGenericRawResults<T> implements GenericRawResults<T> {

     GenericRawResults results;
     List<T> datas;

     public AppGenericRawResults(GenericRawResults results) {
          this.results = results;
     }

     /**
      * Returns the wrapper typed as the interface, so callers can swap it in wherever a
      * GenericRawResults is expected.
      */
     public static <UO> GenericRawResults<UO>  of(GenericRawResults<UO>  results){
          return new AppGenericRawResults<>(results);
     }



     @Override
     public int getNumberColumns() {
          return results.getNumberColumns();
     }

     @Override
     public String[] getColumnNames() {
          return results.getColumnNames();
     }

     @Override
     public List<T> getResults() throws SQLException {

          if(datas == null)
          {
                datas = results.getResults();
          }
          return datas;
     }

     @Override
     public T getFirstResult() throws SQLException {
          // getFirstResult loads every row, not just the first one. For example, a 1000-row result
          // builds a list of 1000 entries to return the entry at index 0.
          if(datas == null)
          {
               datas = results.getResults();
          }
          // An empty result returns null.
          return datas.isEmpty() ? null : datas.get(0);
     }

     @Override
     public void close() throws IOException {
          results.close();
     }

     @Override
     public CloseableIterator closeableIterator() {
          return results.closeableIterator();
     }

     @NonNull
     @Override
     public Iterator iterator() {
          return results.iterator();
     }
}
