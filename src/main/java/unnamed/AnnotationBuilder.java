/*
 * Rebuilds annotation attributes from flat parallel arrays of tags, counts and typed constants,
 * using one cursor per array so that each entry is consumed once, in order. getAnnotations builds
 * the list on its first call, resets the cursors, then picks a layout by annotationName.
 * createAnnotation and readElementValue call each other to handle array values and nested
 * annotations. The four static type entries are shared by every instance and are passed into each
 * record that is built.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AnnotationBuilder {
    /**
     * Shared by all instances and assigned through the static setters below; they are read while
     * records are built, so they must be set before getAnnotations runs.
     */
    public static ConstantPoolEntry invisibleAnnotationType;

    public static ConstantPoolEntry visibleAnnotationType;

    public static ConstantPoolEntry invisibleParamAnnotationType;

    public static ConstantPoolEntry visibleParamAnnotationType;
    public final String annotationName;

    public final ConstantSource annotationSource;

    /**
     * Element names for top-level annotations, taken one per element through a single iterator;
     * when null, only the AD name yields entries.
     */
    public ConstantPoolEntry[] elementNames;

    /**
     * Element names for nested annotations, read through annotationIterator instead of
     * elementNames.
     */
    public ConstantPoolEntry[] annotationTypes;

    /**
     * Element value tags, consumed in order by createAnnotation and by array members in
     * readElementValue.
     */
    public int[] constantIndexes;

    /**
     * For RVPA and RIPA, the parameter count of each record; each parameter takes the next
     * annotationCounts entry.
     */
    public int[] paramCounts;

    /**
     * Annotations per record for RVA and RIA, or per parameter for RVPA and RIPA.
     */
    public int[] annotationCounts;

    /**
     * Row i holds the type entries of the annotations counted by annotationCounts[i].
     */
    public ConstantPoolEntry[][] annotationValues;

    /**
     * Element counts per annotation, shaped like annotationValues.
     */
    public int[][] annotationValueCounts;

    public IntConstant[] integerConstants;

    public DoubleTag[] doubleConstants;

    public FloatConstant[] floatConstants;

    public LongConstant[] longConstants;

    public ConstantPoolEntry[] classDescriptors;

    public String[] enumTypes;

    public String[] enumNames;

    public ConstantPoolEntry[] stringValues;

    /**
     * One entry per '[' value, giving how many tagged members follow it.
     */
    public int[] arrayLengths;

    /**
     * One type entry per '@' value; the matching nestedAnnotationLengths entry gives its element
     * count.
     */
    public ConstantPoolEntry[] nestedAnnotations;

    public int[] nestedAnnotationLengths;

    /**
     * Built once and cached, so later calls return the same list.
     */
    public List<DeviceRecord> annotationList;

    /**
     * Cursors holding the next unread position in each array; they only advance while reading.
     */
    public int elementIndex;

    public int integerIndex;
    public int doubleIndex;
    public int floatIndex;
    public int longIndex;
    public int classIndex;
    public int enumTypeIndex;
    public int enumConstIndex;
    public int arrayLengthIndex;
    public int stringIndex;
    public int annotationIndex;
    public int annotationLengthIndex;
    public int paramIndex;
    public int paramValueIndex;

    public Iterator<ConstantPoolEntry> annotationIterator;

    public AnnotationBuilder(String name, ConstantSource source) {
        this.annotationName = name;
        this.annotationSource = source;
    }

    public static void setInvisibleAnnotationType(ConstantPoolEntry type) {
        invisibleAnnotationType = type;
    }

    public static void setInvisibleParamAnnotationType(ConstantPoolEntry type) {
        invisibleParamAnnotationType = type;
    }

    public static void setVisibleAnnotationType(ConstantPoolEntry type) {
        visibleAnnotationType = type;
    }

    public static void setVisibleParamAnnotationType(ConstantPoolEntry type) {
        visibleParamAnnotationType = type;
    }

    /**
     * Each element takes the next name from iterator and the next tag from constantIndexes, then
     * reads its value. Throws NoSuchElementException if the iterator runs out.
     */
    public final AttributeBase.Annotation createAnnotation(ConstantPoolEntry typeRef, int elementCount,
        Iterator<ConstantPoolEntry> iterator) {
        AttributeBase.AttributeValue[] elements = new AttributeBase.AttributeValue[elementCount];
        ConstantPoolEntry[] typeRefs = new ConstantPoolEntry[elementCount];

        for (int i = 0; i < elementCount; i++) {
            typeRefs[i] = iterator.next();
            // The tag is taken before its value is read, so a '[' tag comes before its members'
            // tags in constantIndexes.
            int elementTag = constantIndexes[elementIndex++];
            elements[i] = new AttributeBase.AttributeValue(elementTag, readElementValue(elementTag));
        }

        return new AttributeBase.Annotation(elementCount, typeRef, typeRefs, elements);
    }

    public final DeviceRecord createParameterAnnotations(int parameters, ConstantPoolEntry[] typeRefs,
        int[] valueCounts, Iterator<ConstantPoolEntry> iterator) {

        AttributeBase.Annotation[] parameterAnnotations = new AttributeBase.Annotation[parameters];
        Arrays.setAll(parameterAnnotations,
            i -> createAnnotation(typeRefs[i], valueCounts[i], iterator));

        // Only the exact name RVA selects the visible entry; every other name, RIA included, gets
        // the invisible one.
        ConstantPoolEntry utf8Cp =
            annotationName.equals("RVA")
                ? visibleAnnotationType : invisibleAnnotationType;

        return new DeviceRecord2(utf8Cp, parameterAnnotations);
    }

    public List<DeviceRecord> getAnnotations() {
        if (annotationList == null) {
            annotationList = new ArrayList<>();
            if (elementNames != null) {
                Iterator<ConstantPoolEntry> iterator = Arrays.asList(elementNames).iterator();
                // Except for AD, the tag cursor restarts at zero. With elementNames set, AD
                // matches neither branch below, so it adds nothing.
                if (!annotationName.equals("AD")) {
                    elementIndex = 0;
                }

                integerIndex = 0;
                doubleIndex = 0;
                floatIndex = 0;
                longIndex = 0;
                classIndex = 0;
                enumTypeIndex = 0;
                enumConstIndex = 0;
                stringIndex = 0;
                arrayLengthIndex = 0;

                annotationIndex = 0;
                annotationLengthIndex = 0;
                // annotationTypes must be non-null here, or Arrays.asList throws.
                annotationIterator = Arrays.asList(annotationTypes).iterator();

                if (annotationName.equals("RVA")
                    || annotationName.equals("RIA")) {
                    // One record per annotationCounts entry; row i of annotationValues and
                    // annotationValueCounts belongs to record i.
                    for (int i = 0; i < annotationCounts.length; i++) {
                        annotationList.add(createParameterAnnotations(annotationCounts[i],
                            annotationValues[i], annotationValueCounts[i], iterator));
                    }
                } else {
                    if (annotationName
                        .equals("RVPA")
                        || annotationName
                            .equals("RIPA")) {
                        // These cursors walk annotationCounts flat across records: with
                        // paramCounts {2, 1}, the first record uses entries 0 and 1 and the second
                        // uses entry 2.
                        paramIndex = 0;
                        paramValueIndex = 0;

                        for (int count : paramCounts) {
                            annotationList.add(createTypeAnnotations(count, iterator));
                        }
                    }
                }
            } else {
                if (annotationName.equals("AD")) {
                    // One default-value record per tag in constantIndexes.
                    for (int elementTag : constantIndexes) {
                        annotationList.add(new Pack200AnnotationDefaultAttribute(
                            new AttributeBase.AttributeValue(elementTag,
                                readElementValue(elementTag))));
                    }
                }
            }
        }

        return annotationList;
    }

    // The tag is the element_value tag character of an annotation element
    public final Object readElementValue(int elementTag) {
        Object value = null;
        switch (elementTag) {
            case 's':
                value = stringValues[stringIndex++];
                break;
            case 'c':
                value = classDescriptors[classIndex++];
                break;
            case 'e':
                String enumType = enumTypes[enumTypeIndex++];
                String enumConstantName = enumNames[enumConstIndex++];
                // The enum is looked up by the joined string type:name, so type T with name A
                // gives T:A.
                value = annotationSource.resolveDescriptor(enumType + ":" + enumConstantName);
                break;
            // These five tags share integerConstants, so their values are interleaved in that one
            // array in read order.
            case 'B':
            case 'C':
            case 'I':
            case 'S':
            case 'Z':
                value = integerConstants[integerIndex++];
                break;
            case 'F':
                value = floatConstants[floatIndex++];
                break;
            case 'J':
                value = longConstants[longIndex++];
                break;
            case 'D':
                value = doubleConstants[doubleIndex++];
                break;
            case '[':
                // With a length of 2, the tags '[', 'I', 'I' consume three entries of
                // constantIndexes, one arrayLengths entry and two integerConstants entries.
                int valuesNum = arrayLengths[arrayLengthIndex++];
                AttributeBase.AttributeValue[] values = new AttributeBase.AttributeValue[valuesNum];

                for (int j = 0; j < valuesNum; j++) {
                    int elementTagOfValue = constantIndexes[elementIndex++];
                    values[j] = new AttributeBase.AttributeValue(elementTagOfValue,
                        readElementValue(elementTagOfValue));
                }

                value = values;
                break;
            case '@':
                // Passes annotationIterator, so nested element names come from annotationTypes and
                // not from the caller's iterator.
                value = createAnnotation(nestedAnnotations[annotationIndex++],
                    nestedAnnotationLengths[annotationLengthIndex++], annotationIterator);
                break;
            default:
                break;
        }

        return value;
    }

    /**
     * Each of the count parameters takes the next annotationCounts entry and the matching rows of
     * annotationValues and annotationValueCounts, with both cursors advancing together.
     */
    public final DeviceRecord createTypeAnnotations(int count, Iterator<ConstantPoolEntry> iterator) {
        ParameterAnnotationsAttribute.ParameterAnnotations[] result =
            new ParameterAnnotationsAttribute.ParameterAnnotations[count];

        for (int j = 0; j < count; j++) {
            int annotationCount = annotationCounts[paramIndex++];
            int[] valueCounts = annotationValueCounts[paramValueIndex++];
            AttributeBase.Annotation[] parameterAnnotations =
                new AttributeBase.Annotation[annotationCount];
            Arrays.setAll(parameterAnnotations,
                i -> createAnnotation(annotationValues[paramIndex - 1][i], valueCounts[i], iterator));
            result[j] = new ParameterAnnotationsAttribute.ParameterAnnotations(parameterAnnotations);
        }

        // Only RVPA selects the visible entry; every other name gets the invisible one.
        ConstantPoolEntry utf8Cp =
            annotationName.equals("RVPA")
                ? visibleParamAnnotationType : invisibleParamAnnotationType;

        return new ParameterAnnotationsAttribute(utf8Cp, result);
    }
}
