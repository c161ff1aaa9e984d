/*
 * Adds the app's binding mapper to this merged mapper on construction.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new se.talrolor.garraro.DataBinderMapperImpl());
  }
}
